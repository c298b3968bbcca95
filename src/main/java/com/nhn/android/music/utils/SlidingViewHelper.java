/*
 * Shows and hides a bar over a list as it scrolls. attachSlidingView must run first: it wraps the
 * base view in a FrameLayout and pins the bar to its top or bottom. onScroll then turns list
 * scrolling into a direction, and each change of direction, or a resetDirection call, animates the
 * bar's vertical translation.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class SlidingViewHelper {

    /**
     * 0 until the first change, then -1 when scrolling back toward the list start and 1 when
     * scrolling further in.
     */
    int direction = 0;
    int slidingHeight = -1;

    private int lastOffset;
    SlidingViewPosition position;
    View slidingView;
    private Context context;

    public enum SlidingViewPosition {
        TOP, BOTTOM
    }

    public SlidingViewHelper(Context context, SlidingViewPosition position) {
        this.context = context;
        this.position = position;
    }

    public View attachSlidingView(View baseView,
            View slidingView) {
        this.slidingView = slidingView;

        ViewGroup.LayoutParams params = baseView.getLayoutParams();
        ViewGroup parent = (ViewGroup) baseView.getParent();
        int index = parent.indexOfChild(baseView);

        // The wrapper takes the base view's slot and layout params in the parent, so the
        // surrounding layout sees no change.
        FrameLayout frameLayout = new FrameLayout(context);
        parent.removeView(baseView);

        parent.addView(frameLayout, index, params);
        frameLayout.addView(baseView);

        FrameLayout.LayoutParams slideParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        slideParams.gravity = position == SlidingViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        frameLayout.addView(this.slidingView, slideParams);

        parent.invalidate();

        return this.slidingView;
    }

    public void onScroll(AbsListView listView) {
        View view = listView.getChildAt(0);

        int offset = 0;

        if (view != null) {
            // Assumes rows of equal height: first visible position 3, rows 100 px tall and the top
            // row at -40 give an offset of 340.
            offset = -view.getTop() + listView.getFirstVisiblePosition() * view.getHeight();
        }

        int delta = Math.abs(offset - lastOffset);
        // Smaller changes are ignored, but lastOffset still moves, so scrolling under 5 px per
        // callback never changes direction.
        if (delta >= 5) {
            onScrollDelta(lastOffset, offset);
        }

        lastOffset = offset;
    }

    /**
     * Both positions reset to the direction whose translation is 0, bringing the bar back to where
     * it is laid out.
     */
    public void resetDirection() {
        int resetDirection = -1;
        switch (position) {
            case TOP:
                resetDirection = 1;
                break;
        }

        if (resetDirection != direction) {
            direction = resetDirection;
        }

        animateSlide();
    }

    private void onScrollDelta(int oldOffset,
            int newOffset) {
        int newDirection = newOffset < oldOffset ? -1 : 1;

        if (newDirection != direction) {
            direction = newDirection;

            animateSlide();
        }
    }

    private void animateSlide() {
        slidingView.post(new Runnable() {
            @Override
            public void run() {
                // Posting waits for layout so the height is measured, then it is cached; a bottom
                // bar slides down by it on direction 1, a top bar up by it on direction -1.
                if (slidingHeight <= 0) {
                    slidingHeight = slidingView.getHeight();
                }

                int offset = 0;
                switch (position) {
                    case BOTTOM:
                        offset = direction == -1 ? 0 : slidingHeight;
                        break;
                    case TOP:
                        offset = direction == -1 ? -slidingHeight : 0;
                        break;
                }

                slidingView.animate().setDuration(300).translationY(offset);
            }
        });
    }
}
