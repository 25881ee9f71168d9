/*
 * Gives subclass activities custom success and error toasts plus control of a load-state view,
 * with all UI work done in one Handler callback. Each public method only posts a code (0 network
 * error, 1 error text, 2 success text, 51 start loading, 52 stop loading, 53 empty), and the
 * callback acts on it on the thread the activity was built on, so these methods may be called from
 * background threads. Text for codes 1 and 2 travels through the shared showMsg field, set before
 * posting and cleared after handling. The load-state view is found by id downloadStatusBox on
 * first use and cached, and nowState follows the lifecycle (1 resumed, 2 paused, 0 destroyed).
 */
package com.galbedex.kaka.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galbedex.imageloader.core.ImageManager;
import com.galbedex.imageloader.core.model.ImageTagFactory;
import com.galbedex.kaka.R;
import com.galbedex.kaka.util.LoadStateView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示成功、错误提示信息与页面加载状态的基类
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class BaseActivity extends Activity {


    private View toastRootView_s = null;
    private View toastRootView_e = null;

    private Toast toastBody_s = null;//显示成功信息的提示
    private Toast toastBody_e = null;//显示错误信息的提示

    private TextView t_error_msg = null;//显示错误信息句柄
    private TextView t_success_msg = null;//显示成功信息句柄
    protected ImageManager imageManager; //加载图片
    protected ImageTagFactory imageTagFactory;//为每个图片设置不同的标签模型

    protected int nowState = 1;//该页面 的状态 0:销毁了，2:失去焦点了，1:获取到焦点了

    protected boolean isNeedBaiduRev = true;

    private LoadStateView loadStateView = null;//显示页面 加载状态的 view

    /**
     * Obtained once when the activity object is constructed, from the loader's process-wide
     * instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before any content is set, so subclasses must call super.onCreate before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        //初始化成功 与 错误 提示的view
        toastRootView_s = getLayoutInflater().inflate(R.layout.toast_success, null);
        toastRootView_e = getLayoutInflater().inflate(R.layout.toast_error, null);

        //创建显示成功信息的方式
        toastBody_s = new Toast(this);
        toastBody_s.setView(toastRootView_s);
        toastBody_s.setDuration(Toast.LENGTH_LONG);

        //创建显示错误信息的方式
        toastBody_e = new Toast(this);
        toastBody_e.setView(toastRootView_e);
        toastBody_e.setDuration(Toast.LENGTH_LONG);

        //找到 显示错误信息 句柄
        t_error_msg = (TextView) toastRootView_e.findViewById(R.id.t_error_msg);
        //找到 显示成功信息 句柄
        t_success_msg = (TextView) toastRootView_s.findViewById(R.id.t_success_msg);


    }

    //显示网络异常错误方法
    public void showNetError() {
        msgShowHandler.sendEmptyMessage(0);
    }

    //显示错误信息的方法
    public void showErrorMsg(String msg) {
        // Set before posting because the callback reads the field, not the message.
        this.showMsg = msg;
        msgShowHandler.sendEmptyMessage(1);
    }
    //显示错误信息的方法
    public void showErrorMsg(Exception exception) {
        String msg = exception.getMessage();
        // Null or blank messages show nothing, e.g. "   " trims to "" and is skipped.
        if(msg != null && !msg.trim().equals("")){
            showErrorMsg(msg);
        }
    }

    private String showMsg = null;
    /**
     * Built in a field initializer with no looper, so it binds to the looper of the thread
     * constructing the activity.
     */
    protected Handler msgShowHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://显示网络异常 错误
                    t_error_msg.setText("您的网络异常，访问失败！");
                    toastBody_e.show();
                    break;
                case 1://显示业务 错误（调用 showErrorMsg("aaaaa")  可以显示 错误信息，aaaaa即为 要显示的 错误信息）
                    // If showErrorMsg("a") and then showSuccessMsg("b") are both posted before
                    // handling, code 1 shows "b" as an error and clears it, so code 2 then shows
                    // nothing.
                    if (showMsg != null) {
                        t_error_msg.setText(showMsg);
                        toastBody_e.show();
                    }
                    showMsg = null;
                    break;
                case 2://显示业务 成功（调用 showSuccessMsg("aaaaa")  可以显示 成功信息，aaaaa即为 要显示的 成功信息）
                    if (showMsg != null) {
                        t_success_msg.setText(showMsg);
                        toastBody_s.show();
                    }
                    showMsg = null;
                    break;
                case 51:
                    // If the layout has no view with id downloadStatusBox, the request is dropped
                    // and the lookup is tried again next time.
                    if(loadStateView != null){
                        loadStateView.startLoad();
                    }else{
                        View ob =  findViewById(R.id.downloadStatusBox);
                        if(ob != null){
                            loadStateView = (LoadStateView)ob;
                            loadStateView.startLoad();
                        }
                    }
                    break;
                case 52:
                    if(loadStateView != null){
                        loadStateView.stopLoad();
                    }else{
                        View ob =  findViewById(R.id.downloadStatusBox);
                        if(ob != null){
                            loadStateView = (LoadStateView)ob;
                            loadStateView.stopLoad();
                        }
                    }
                    break;
                case 53:
                    if(loadStateView != null){
                        loadStateView.showEmpty();
                    }else{
                        View ob =  findViewById(R.id.downloadStatusBox);
                        if(ob != null){
                            loadStateView = (LoadStateView)ob;
                            loadStateView.showEmpty();
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    public void onPause() {
        super.onPause();
        // Subclasses can read this to skip UI work while the page is paused or destroyed.
        nowState = 2;
        if (isNeedBaiduRev) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        nowState = 1;
        if (isNeedBaiduRev) {
        }
    }


    /**
     * 显示成功
     */
    public void showSuccessMsg(String msg) {
        this.showMsg = msg;
        msgShowHandler.sendEmptyMessage(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nowState = 0;
    }


    /**
     *	显示加载状态
     */
    public  void startLoad(){
        // Posted rather than called directly so the view is touched only on the handler's thread.
        msgShowHandler.sendEmptyMessage(51);
    }
    /**
     * 停止加载状态
     */
    public void stopLoad(){
        msgShowHandler.sendEmptyMessage(52);
    }

    /**
     * 显示数据为空的状态
     */
    public void showLoadEmpty(){
        msgShowHandler.sendEmptyMessage(53);
    }

}
