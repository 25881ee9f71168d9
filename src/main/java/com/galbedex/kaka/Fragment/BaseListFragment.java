/*
 * Base fragment that shows custom success and error toasts and drives a load-state view, always by
 * posting message codes to one Handler so the screen changes run on that Handler's thread.
 * onCreateView builds both toasts before asking the subclass for its view through onCreateMyView,
 * then keeps that view so the handler can find the load-state box in it. Codes 0–2 are toasts and
 * 51–53 are load states. Toast text travels through the shared showMsg field, which the handler
 * clears after use. nowState follows the lifecycle: 1 resumed, 2 paused, 0 view destroyed.
 */
package com.galbedex.kaka.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbedex.kaka.R;
import com.galbedex.kaka.util.LoadStateView;

public abstract class BaseListFragment extends Fragment {

    /** 针对全局的参数 */
    // Toast 的设置
    private View rootView;
    private View toastRootView_s = null;
    private View toastRootView_e = null;
    private Toast toastBody_s = null;
    private Toast toastBody_e = null;
    private TextView t_error_msg = null;
    private TextView t_success_msg = null;
    // 当前状态
    protected int nowState = 1;
    protected boolean isNeedBaiduRev = true;
    //进度加载图
    private LoadStateView loadStateView = null;

    //需要显示的信息
    private String showMsg = null;

    /**
     * Created with the Looper of the thread that constructs the fragment, so the public show and
     * load methods may be called from worker threads and the view work still happens here.
     */
    protected Handler msgShowHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    t_error_msg.setText("您的网络异常，访问失败！");
                    toastBody_e.show();
                    break;
                case 1:
                    // The text is read from showMsg when the message is handled, not when it was
                    // posted, so a later show call made before then replaces it; clearing the slot
                    // afterwards keeps an old text from being shown again.
                    if (showMsg != null) {
                        t_error_msg.setText(showMsg);
                        toastBody_e.show();
                    }
                    showMsg = null;
                    break;
                case 2:
                    if (showMsg != null) {
                        t_success_msg.setText(showMsg);
                        toastBody_s.show();
                    }
                    showMsg = null;
                    break;
                // On first use the LoadStateView is found by the downloadStatusBox id in rootView
                // and cached; if the subclass layout has no such view, the request is ignored.
                case 51:
                    if (loadStateView != null) {
                        loadStateView.startLoad();
                    } else {
                        View ob = rootView.findViewById(R.id.downloadStatusBox);

                        if (ob != null) {
                            loadStateView = (LoadStateView) ob;
                            loadStateView.startLoad();
                        }

                    }
                    break;
                case 52:
                    if (loadStateView != null) {
                        loadStateView.stopLoad();
                    } else {
                        View ob = rootView.findViewById(R.id.downloadStatusBox);

                        if (ob != null) {
                            loadStateView = (LoadStateView) ob;
                            loadStateView.stopLoad();
                        }

                    }
                    break;
                case 53:
                    if (loadStateView != null) {
                        loadStateView.showEmpty();
                    } else {
                        View ob = rootView.findViewById(R.id.downloadStatusBox);

                        if (ob != null) {
                            loadStateView = (LoadStateView) ob;
                            loadStateView.showEmpty();
                        }

                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The toasts must exist before any show method is posted, which is why they are built here
     * before the subclass view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Toast
        toastRootView_s = inflater.inflate(R.layout.toast_success, null);
        toastRootView_e = inflater.inflate(R.layout.toast_error, null);

        //Toast
        toastBody_s = new Toast(getContext());
        toastBody_s.setView(toastRootView_s);
        toastBody_s.setDuration(Toast.LENGTH_LONG);
        toastBody_e = new Toast(getContext());
        toastBody_e.setView(toastRootView_e);
        toastBody_e.setDuration(Toast.LENGTH_LONG);
        t_error_msg = (TextView) toastRootView_e.findViewById(R.id.t_error_msg);
        t_success_msg = (TextView) toastRootView_s.findViewById(R.id.t_success_msg);

        // Kept so the handler can look up downloadStatusBox later without the subclass passing it
        // in.
        rootView = onCreateMyView(inflater, container, savedInstanceState);
        return rootView;

    }

    public void showNetError() {
        msgShowHandler.sendEmptyMessage(0);
    }

    /**
     * Stores the text in the shared slot, then posts code 1; the error toast appears only when the
     * handler runs.
     */
    public void showErrorMsg(String msg) {
        showMsg = msg;
        msgShowHandler.sendEmptyMessage(1);
    }

    /**
     * Null, empty and whitespace-only messages are dropped, so an exception whose message is "  "
     * shows no toast.
     */
    public void showErrorMsg(Exception exception) {
        String msg = exception.getMessage();
        if (msg != null && !msg.trim().equals("")) {
            showErrorMsg(msg);
        }

    }

    public void showSuccessMsg(String msg) {
        showMsg = msg;
        msgShowHandler.sendEmptyMessage(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set to 2 while paused; onResume sets it back to 1.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 0 marks that the view is gone until onCreateView runs again.
        nowState = 0;
        // The next view has its own downloadStatusBox, looked up again on first use.
        loadStateView = null;
    }

    //初始化控件的view
    protected abstract View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    //开始加载
    public void startLoad() {
        // Posts code 51; safe to call before the view exists only in that the handler then finds
        // no box and does nothing.
        msgShowHandler.sendEmptyMessage(51);
    }

    //结束加载
    public void stopLoad() {
        msgShowHandler.sendEmptyMessage(52);
    }

    //显示数据为空
    public void showLoadEmpty() {
        msgShowHandler.sendEmptyMessage(53);
    }
}
