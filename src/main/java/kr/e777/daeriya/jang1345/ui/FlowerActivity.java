/*
 * Offers three ways to order flowers: a phone call, an SMS and a web page, each target passed in
 * as an intent extra. One click handler serves all three buttons. It picks the value by button id
 * and shows a not-ready toast when that value is null or empty. Otherwise it opens the dialer, a
 * messaging app or a viewer.
 */
package kr.e777.daeriya.jang1345.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import kr.e777.daeriya.jang1345.R;
import kr.e777.daeriya.jang1345.util.Utils;

/**
 * Orders flowers by call, SMS or the page. A missing value means the service isn't ready.
 */
public class FlowerActivity extends BaseActivity implements View.OnClickListener {

    private String flowerCall, flowerSms, flowerPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower);
        flowerCall = getIntent().getStringExtra("flowerCall");
        flowerSms = getIntent().getStringExtra("flowerSms");
        flowerPage = getIntent().getStringExtra("flowerPage");

        findViewById(R.id.flower_call_btn).setOnClickListener(this);
        findViewById(R.id.flower_sms_btn).setOnClickListener(this);
        findViewById(R.id.flower_page_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than the call and SMS buttons falls through to flowerPage, so the page
        // button needs no test of its own.
        String value = view.getId() == R.id.flower_call_btn ? flowerCall : view.getId() == R.id.flower_sms_btn ? flowerSms : flowerPage;
        if(TextUtils.isEmpty(value)) {
            Utils.toastShowing(mCtx, getString(R.string.service_prepare_no));
        } else if(view.getId() == R.id.flower_call_btn) {
            Utils.callTel(mCtx, value);
        } else if(view.getId() == R.id.flower_sms_btn) {
            // ACTION_SENDTO with the smsto: scheme opens a messaging app already addressed to the
            // number.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + value)));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
        }
    }
}
