/*
 * Keeps an auto-scroll timer in step with the view's life. Attaching registers a page listener and
 * schedules the first tick, while detaching or hiding cancels it. Every page selection or return
 * to idle reschedules the timer, and dragging or settling cancels it. The timer is a handler
 * message with what 0. Only one is pending at a time, because each start removes any earlier one.
 * scrollToNext advances one page and does nothing on the last page.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.CustomScrollerViewPager;

/**
 * ViewPager that moves to the next page on a timer while it is attached, visible and not paused.
 * Auto scrolling is skipped while touch exploration is on.
 */

public class CircularViewPager extends CustomScrollerViewPager {
    /**
     * Delay between ticks in milliseconds. Zero or a negative value falls back to 6000 in
     * startAutoScroll.
     */
    private int intervalMillis;
    private Handler handler;
    private boolean attached;
    private boolean paused;
    /**
     * Set when a tick is queued and cleared when one is canceled. isScheduled reports it.
     */
    private boolean scheduled;

    public CircularViewPager(Context context) {
        this(context, null);
    }

    public CircularViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        this.handler = new AutoScrollHandler(this);

        this.attached = false;
        this.paused = false;
        this.scheduled = false;
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging or settling stops the timer and going idle restarts it, so the countdown
            // starts from a full interval after a swipe ends.
            if (ViewPager.SCROLL_STATE_IDLE == state) {
                startAutoScroll();
            } else {
                stopAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting a page restarts the full interval, whether the timer or the user caused
            // the change.
            startAutoScroll();
        }
    };

    public void setInterval(int interval) {
        this.intervalMillis = interval;
    }

    public void scrollToNext() {
        if (!attached) {
            return;
        }

        // Math.max keeps the target at 0 or above. With 5 pages and current item 4 the target is
        // 5, which is not below the count, so the pager stays on the last page.
        int currentItem = Math.max(getCurrentItem() + 1, 0);
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        if (adapter.getCount() <= currentItem) {
            return;
        }

        setCurrentItem(currentItem, true);
    }

    public void setPause(boolean pause) {
        // Pausing only blocks later starts. A tick already queued still fires unless
        // stopAutoScroll is called.
        this.paused = pause;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.attached = true;

        // Children that already exist get a fresh layout pass on attach.
        if (getChildCount() > 0) {
            requestLayout();
        }

        addOnPageChangeListener(pageChangeListener);

        startAutoScroll();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only visibility changes of this pager itself matter here. Changes reported for other
        // views are ignored.
        if (changedView != this) {
            return;
        }

        if (visibility == VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;

        removeOnPageChangeListener(pageChangeListener);

        stopAutoScroll();
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void stopAutoScroll() {
        if (handler != null) {
            // Removes any pending tick. When nothing is queued, this has no effect.
            handler.removeMessages(0);
        }
        if (scheduled) {
            scheduled = false;
        }
    }

    public void startAutoScroll() {
        if (!attached || paused) {
            return;
        }

        if (AccessibilityDescriptions.isTouchExplorationOn(getContext())) {
            return;
        }

        if (handler != null) {
            // Removing first means repeated starts restart the countdown instead of queuing extra
            // ticks. With an interval of 0 the delay is 6000 ms.
            handler.removeMessages(0);

            long delay = intervalMillis > 0 ? intervalMillis : 6000L;
            handler.sendEmptyMessageDelayed(0, delay);
        }

        if (!scheduled) {
            scheduled = true;
        }
    }
}
