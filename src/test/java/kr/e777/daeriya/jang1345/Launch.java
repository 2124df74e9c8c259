/*
 * Robolectric helpers that drive the real start-up path. startMain sets up IntroActivity with the
 * given intent and runs the main looper until the init call finishes it. It then builds
 * MainActivity from the intent that IntroActivity started. areaGrid and waitFor let tests reach
 * the area dialog and wait on asynchronous work.
 */
package kr.e777.daeriya.jang1345;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.e777.daeriya.jang1345.ui.IntroActivity;
import kr.e777.daeriya.jang1345.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's own start: the launcher, then the MainActivity that it opens.
 */
public class Launch {

    public static ActivityController<MainActivity> startMain(Intent launch) {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        // The init reply comes back on the main looper, so the looper must run until the intro
        // finishes. A failed call only toasts, so the wait then times out.
        waitFor(() -> intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * The grid of the area dialog, the latest dialog shown.
     */
    public static GridView areaGrid() {
        // Expects the latest dialog to hold a custom container whose first child is the grid. A
        // dialog shown after it would be found instead.
        return (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    }

    /**
     * Runs the main looper, its clock 100 ms on each turn, until the condition holds; at most 5 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while(!condition.getAsBoolean()) {
            if(System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives the network thread time to deliver its reply, which
            // idling the looper alone doesn't.
            try { Thread.sleep(20); } catch(InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
