/*
 * The whole screen is one button, labelled with the inquireCall extra, that opens the dialer on
 * that number.
 */
package kr.e777.daeriya.jang1345.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kr.e777.daeriya.jang1345.util.Utils;

/**
 * Shows the "inquireCall" number; a tap dials it.
 */
public class InquireActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the listener can capture it. If the extra is missing, the value is null and the
        // dialer gets tel:null.
        final String inquireCall = getIntent().getStringExtra("inquireCall");
        Button button = new Button(mCtx);
        button.setText(inquireCall);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.callTel(mCtx, inquireCall);
            }
        });
        setContentView(button);
    }
}
