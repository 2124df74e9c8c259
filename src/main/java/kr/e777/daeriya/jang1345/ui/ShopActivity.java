/*
 * Reuses the web screen and only changes the extra its address is read from.
 */
package kr.e777.daeriya.jang1345.ui;

/**
 * The shop's pages, from the "WEB_URL" extra.
 */
public class ShopActivity extends WebViewActivity {

    @Override
    protected String getWebUrl() {
        return getIntent().getStringExtra("WEB_URL");
    }
}
