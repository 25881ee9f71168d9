/*
 * Shows the details of a push notification that arrives through the launching intent's extras.
 * onCreate reads the extras, Init wires up the WebView and the two buttons, and show loads the
 * page that GetFromHttp returns for the notification id and labels the buttons. openType decides
 * what the confirm button does: 1 starts UpdateService to download the named file, 2 opens pushUrl
 * in a browser. Any other value gives the button no action apart from closing the screen.
 */
package com.galbedex.kaka;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;

import com.galbedex.http.GetFromHttp;
import com.galbedex.kaka.base.BaseActivity;

public class NotificationShowActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private WebView msgWeb = null;
    private Button downBtn = null;
    private Button cancalBtn =null;
    private int pushNotId;
    private String pushUrl;
    private short openType;
    private String pushUrlImg;
    private float fileSize;
    private String pushDownName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nshow);
        
        // 获取数据
        intent=getIntent();
        // If the extras are missing, the id defaults to 0 and fileSize to -1.
        pushNotId=intent.getIntExtra("pushNotId", 0);
        pushUrl=intent.getStringExtra("pushUrl");
        // Read as a short, which gives 0 when the key is absent.
        openType=intent.getExtras().getShort("openType");
        pushUrlImg=intent.getStringExtra("pushUrlImg");
        fileSize=intent.getFloatExtra("fileSize", -1);
        pushDownName=intent.getStringExtra("pushDownName");
        
        Init();
        show();
    }

    /**
     * 下载(打开URL)监听
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        /**
         * Hands any download that the page starts to an app that handles ACTION_VIEW for that URL,
         * instead of downloading it inside the WebView.
         */
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 初始化
     *
     */
    private void Init() {
        // Must run before show, which uses msgWeb and both buttons.
        msgWeb = (WebView) findViewById(R.id.noti_web);
        msgWeb.getSettings().setJavaScriptEnabled(true);
        msgWeb.setDownloadListener(new MyWebViewDownLoadListener());

        downBtn = (Button) findViewById(R.id.confirm_btn);
        cancalBtn = (Button) findViewById(R.id.cancal_btn);
        downBtn.setOnClickListener(this);
        cancalBtn.setOnClickListener(this);
    }

    /**
     * 显示
     */
    private void show(){
        // When the lookup gives null, the WebView is left empty but the buttons are still
        // labelled.
        String url=GetFromHttp.getInstance().getPushNotUrl(this,pushNotId);
        if(url!=null){
        	msgWeb.loadUrl(url);
        }

        // Any other openType keeps the button text from the layout.
        if(openType==1){
            downBtn.setText(getString(R.string.download));
            cancalBtn.setText(getString(R.string.cancel));
        }else if(openType==2){
            downBtn.setText(getString(R.string.openhtml));
            cancalBtn.setText(getString(R.string.cancel));
        }
    }

    /**
     * 按钮监听
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_btn:
                if(openType==1){
                    // The download details go to UpdateService as extras, under the same key names
                    // this activity read them from.
                    Intent intent=new Intent(NotificationShowActivity.this,UpdateService.class);
                    intent.putExtra("pushDownName", pushDownName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("pushUrl", pushUrl);
                    startService(intent);
                }else if(openType==2){
                    String uri=null;
                    // A pushUrl that already contains an http or https scheme is used as it is;
                    // otherwise it is appended to a fixed server base path. For example, "a.html"
                    // becomes that base followed by "a.html".
                    if(pushUrl!=null&&(pushUrl.contains("http://")||pushUrl.contains("https://"))){
                      uri = pushUrl;
                    }else if(pushUrl!=null)
                        uri="http://android.host.example:8086/sv/"+pushUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // Asks for the stock browser first. If that component does not resolve, it is
                    // cleared, so any app that handles ACTION_VIEW can open the link.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    if(intent.resolveActivityInfo(getPackageManager(), 0)==null)
                        intent.setComponent(null);
                    startActivity(intent);
                }
                // The screen closes after the confirm action, whatever openType is.
                finish();
                break;
            case R.id.cancal_btn:
                finish();
                break;
        }
    }
}
