/*
 * Shows a fixed about page in a WebView inflated from R.layout.aboutus, with JavaScript turned on.
 */
package com.galbedex.kaka.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbedex.kaka.R;

/**
 * 关于我们：与 AboutUSActivity 显示同一个网页，链接在本页内打开
 */
public class AboutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.aboutus, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webviewaboutus);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each clicked link loads into this same WebView instead of going to another app;
        // returning true tells the WebView the navigation is already handled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page is fetched again each time the view is created, for example when the fragment
        // returns from the back stack.
        webView.loadUrl("http://www.app-host.example:801/aboutus.html");
        return rootView;
    }
}
