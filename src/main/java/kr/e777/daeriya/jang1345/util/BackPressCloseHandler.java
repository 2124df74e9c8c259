/*
 * Turns back presses into a two-step exit for the given activity, keeping only the time of the
 * last counted press.
 */
package kr.e777.daeriya.jang1345.util;

import android.app.Activity;

import kr.e777.daeriya.jang1345.R;

/**
 * Back twice within 2 s closes the app. The first press only shows a toast.
 */
public class BackPressCloseHandler {

    private long backKeyPressedTime = 0;
    private Activity activity;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onAllBackPressed() {
        // The time starts at 0, so the first press always falls outside the window. A second press
        // 1500 ms later closes the task; one 2500 ms later starts a new window.
        if(System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            Utils.toastShowing(activity, activity.getString(R.string.back_press));
        } else {
            activity.finishAffinity();
        }
    }
}
