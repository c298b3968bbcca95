/*
 * A LinearLayout that reports the vertical direction of a drag to a PositionListener at most once
 * per touch sequence. It still passes every event on to its children.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SimpleGestureDetectableLayout extends LinearLayout {

    /**
     * Vertical travel in pixels that a drag must exceed before it is reported.
     */
    private static final float MIN_SHOULD_FLING_GAP = 60F;

    private PositionListener gestureListener;
    private float touchStartY;
    private boolean gestureFired;

    public SimpleGestureDetectableLayout(Context context) {
        super(context);
    }

    public SimpleGestureDetectableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(PositionListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a listener no tracking takes place.
        if (gestureListener == null) {
            return super.dispatchTouchEvent(ev);

        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Resetting on ACTION_UP lets the next touch report again.
            gestureFired = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Starting at y 200 and moving to 270 gives 70, which is over 60 and reports 1.
            float moveOffset = ev.getY() - touchStartY;
            // notify once per gesture: 1 for a downward drag, 0 for an upward drag
            if (moveOffset > MIN_SHOULD_FLING_GAP) {
                if (!gestureFired) {
                    gestureListener.onPositionChanged(1);
                    gestureFired = true;

                }
            } else if (moveOffset < -MIN_SHOULD_FLING_GAP) {
                if (!gestureFired) {
                    gestureListener.onPositionChanged(0);
                    gestureFired = true;
                }
            }
        }
        // Tracking never consumes an event.
        return super.dispatchTouchEvent(ev);
    }
}
