/*
 * Shows a web page in a WebView with a progress dialog, keeps link navigation inside the view and
 * hands downloads to another app. nowUrl tracks the last link followed, so onResume can reload the
 * start page if the user navigated away. The Back key steps through WebView history before this
 * activity gives up the key.
 */
package com.galbedex.kaka;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbedex.kaka.base.BaseActivity;

public class AboutUSActivity extends BaseActivity {
	WebView webView;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	ProgressDialog progresDialog = null;
	String nowUrl = "http://www.app-host.example:801/aboutus.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		progresDialog = new ProgressDialog(this);
		progresDialog.setMessage("页面请求.......");
		// The dialog is shown before loading starts and is cancelled only when progress reaches
		// 100.
		progresDialog.show();
		webView = (WebView) findViewById(R.id.webviewaboutus);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("http://www.app-host.example:801/aboutus.html");

	    webView.setWebChromeClient(new WebChromeClient(){  
	    	
	    	 @Override  
	         public void onProgressChanged(WebView view, int newProgress) {  
	           
	              // 加载到100%时关闭进度对话框  
	    		  
	              if(newProgress==100){
	            	  progresDialog
	            	  .setMessage("加载完成");
	            	  progresDialog.cancel();
	              }
	              else
	            	  progresDialog
	            	  .setMessage("加载中.......");
	         }  
	    });
		 webView.setWebViewClient(new WebViewClient(){
			   @Override 
			   public boolean shouldOverrideUrlLoading(WebView view , String url){ 
			   // Loading the URL here and returning true keeps clicked links inside this WebView,
			   // and recording the URL in nowUrl lets onResume detect the navigation.
			   view.loadUrl(url);
			   nowUrl = url;
			   return true;
			   }
			   
			   });
		 
		 webView.setDownloadListener(new MyWebViewDownLoadListener());
	}

	// 在webView里实现下载功能
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			// Each download is handed off as an ACTION_VIEW intent, so whichever app handles that
			// URI receives the file.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back goes to the previous page only when history exists. Every other case returns false,
		// leaving the key unconsumed here.
		if (webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}

		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The first onResume after onCreate finds nowUrl still equal to the start page, so the
		// page is not loaded a second time. A later resume reloads only after the user has
		// followed a link elsewhere.
		if(!(nowUrl.equals("http://www.app-host.example:801/aboutus.html"))){
		nowUrl = "http://www.app-host.example:801/aboutus.html";
		webView.loadUrl("http://www.app-host.example:801/aboutus.html");
		}
	}
	
}
