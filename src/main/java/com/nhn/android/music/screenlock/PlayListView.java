/*
 * A vertical list inside LockScreenViewPager that keeps the pager from taking over a drag until
 * the list reaches its top or bottom edge. setViewPager must be called before any touch, because
 * onInterceptTouchEvent uses the pager and the start point without a null check.
 */
package com.nhn.android.music.screenlock;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nhn.android.music.screenlock.screenpager.LockScreenViewPager;

public class PlayListView extends RecyclerView {

    private static final String TAG = "PlayListView";

    private PointF touchStart;
    private LockScreenViewPager viewPager;

    public PlayListView(Context context) {
        super(context);
    }

    public PlayListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(LockScreenViewPager viewPager) {
        // The start point is created here, so it exists only after the pager is set.
        touchStart = new PointF();
        this.viewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each event first blocks pager interception; the move case may lift the block again.
        viewPager.requestDisallowInterceptTouchEvent(true);

        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStart.y = event.getY();
                touchStart.x = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so a positive value means the finger moved down:
                // down at y=200 and move to y=260 gives 60, and at the list top the pager gets the
                // gesture.
                float deltaY = event.getY() - touchStart.y;
                // hand the gesture back to the pager once the list can't scroll further that way
                if (deltaY > 0 && !canScrollVertically(-1)) {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                } else if (deltaY < 0 && !canScrollVertically(1)) {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                }

                break;

        }


        return super.onInterceptTouchEvent(event);
    }

}
