/*
 * Advances one page per interval on a handler loop, wrapping to page zero, until the view is
 * detached from the window.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the auto-scroll ViewPager library, which no registry here serves: moves to the
 * next page, wrapping round, every interval.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private final Handler handler = new Handler();
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if(getAdapter() != null && getAdapter().getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scroll);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, interval);
    }
}
