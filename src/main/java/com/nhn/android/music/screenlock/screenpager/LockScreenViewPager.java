/*
 * Vertical lock-screen pager that passes touch events to its horizontal base with x and y swapped
 * and scaled, so the base's paging logic acts on vertical motion. On top of that it adds its own
 * vertical-drag detection. The transformer turns horizontal page offsets into vertical ones, and a
 * page-change listener keeps scrollState current for the interception check. Interception first
 * lets the base decide on swapped coordinates, then restores the event and applies a slop test on
 * raw coordinates. IllegalArgumentException thrown by the base pager is caught and reported as not
 * handled.
 */
package com.nhn.android.music.screenlock.screenpager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nhn.android.music.view.component.CustomVerticalViewPager;

public class LockScreenViewPager extends CustomVerticalViewPager {

    private PointF touchStart;
    private int touchSlop;
    private boolean isDragging;

    /**
     * Holds the last scroll state reported by the listener. It starts at 0, which equals
     * SCROLL_STATE_IDLE.
     */
    int scrollState;

    public LockScreenViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public LockScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    private void initViewPager() {
        setPageTransformer(true, new LockScreenPageTransformer(this));
        setOverScrollMode(OVER_SCROLL_NEVER);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        touchStart = new PointF();

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Scales y into the width range and x into the height range. On a 1000x2000 view, (250,
        // 1000) becomes (500, 500), and a second swap turns it back into (250, 1000).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    private boolean isDraggingIdle() {
        return isDragging && scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;

        try {
            intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // swap back to the original coordinates
            swapXY(ev);

            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch that lands while a drag is still in progress is claimed at once,
                    // keeping the gesture on this pager.
                    if (isDraggingIdle()) {
                        intercepted = true;
                        break;
                    }

                    isDragging = false;
                    touchStart.y = ev.getY();
                    touchStart.x = ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float yDiff = Math.abs(ev.getY() - touchStart.y);
                    final float xDiff = Math.abs(ev.getX() - touchStart.x);
                    // The integer division halves the slop for the vertical test. With a slop of
                    // 16, the touch must move more than 8 px vertically while staying under 16 px
                    // sideways.
                    if (yDiff > touchSlop / 2 && xDiff < touchSlop) {
                        isDragging = true;
                        intercepted = true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isDragging = false;
                    break;

                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            setIsBeingDragged(true);
            // The event is handed on in swapped coordinates and is not swapped back afterwards.
            return super.onTouchEvent(swapXY(ev));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            return false;
        }
    }
}
