/*
 * A full-screen web view with JavaScript on. Subclasses change the address by overriding
 * getWebUrl, which onCreate calls once the view is in place.
 */
package kr.e777.daeriya.jang1345.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the "webUrl" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(mCtx);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        // Without a title extra, the activity keeps its default title.
        if(getIntent().hasExtra("title")) setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getWebUrl());
    }

    protected String getWebUrl() {
        return getIntent().getStringExtra("webUrl");
    }
}
