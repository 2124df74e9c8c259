/*
 * Stacks the profitTxt extra as text above a web view that loads the profitPage extra. The whole
 * layout is built in code, with no layout resource.
 */
package kr.e777.daeriya.jang1345.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "profitTxt" text over the "profitPage" page.
 */
public class ProfitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(mCtx);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(mCtx);
        textView.setText(getIntent().getStringExtra("profitTxt"));
        layout.addView(textView);
        WebView webView = new WebView(mCtx);
        // With a plain WebViewClient, links open inside this web view instead of in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView);
        setContentView(layout);

        webView.loadUrl(getIntent().getStringExtra("profitPage"));
    }
}
