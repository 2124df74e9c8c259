/*
 * Shows the given notice text in a dialog with two buttons. Close only dismisses it; never first
 * clears the cancel flag, then dismisses. Callers read isCancel after dismissal to decide whether
 * the notice keeps being shown.
 */
package kr.e777.daeriya.jang1345.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kr.e777.daeriya.jang1345.R;

/**
 * The notice. isCancel() stays true (shown again next launch) unless "don't show again" closes it.
 */
public class DialogNotice extends Dialog {

    /**
     * Starts true. Only the never button sets it to false, and nothing sets it back.
     */
    private boolean cancel = true;

    public DialogNotice(Context context, String content) {
        super(context);
        setContentView(R.layout.dialog_notice);
        ((TextView) findViewById(R.id.notice_txt)).setText(content);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.never_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel = false;
                dismiss();
            }
        });
    }

    public boolean isCancel() {
        return cancel;
    }
}
