/*
 * Shows a fixed title and loads a fixed web page, with JavaScript enabled, in a WebView. A
 * progress dialog appears before loading starts and is cancelled once the page reports 100 percent
 * progress.
 */
package com.galbedex.kaka;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbedex.kaka.base.BaseActivity;

public class MoreActivity extends BaseActivity {
	private TextView textView;
	static WebView webView = null;
	static ProgressDialog progresDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		textView = (TextView) findViewById(R.id.myshow_title);
		textView.setText("休闲吧");

		// Shown before loadUrl, so it covers the whole request.
		progresDialog = new ProgressDialog(this);
		progresDialog.setMessage("页面请求.......");
		progresDialog.show();

		webView = (WebView) findViewById(R.id.webviewaboutus);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://phone.host.example:801/");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progresDialog.setMessage("加载完成");
					progresDialog.cancel();
				} else {
					progresDialog.setMessage("加载中.......");
				}
			}
		});
	}
}
