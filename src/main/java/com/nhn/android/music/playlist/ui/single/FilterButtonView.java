/*
 * Image button that raises clicks from its own tap detection. Each touch event goes first to a
 * GestureDetectorCompat whose TapGestureListener calls performClick on a single tap-up. Only
 * events the detector leaves unhandled reach the normal ImageView handling. post is overridden to
 * report false on some older API levels.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FilterButtonView extends AppCompatImageView {
    private GestureDetectorCompat gestureDetector;

    public FilterButtonView(final Context context) {
        this(context, null);
    }

    public FilterButtonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        gestureDetector = new GestureDetectorCompat(context, new TapGestureListener(this));
    }

    @Override
    public boolean post(Runnable action) {
        // The action is always handed to super.post, and only the returned flag is changed. On
        // every other API level, or on API 15 while attached, the super result is returned
        // unchanged.
        boolean posted = super.post(action);

        // On API 14, and on API 15 while detached, the runnable is reported as not posted.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || ViewCompat.isAttachedToWindow(this))) {
            return posted;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including down and move, so it can follow a whole tap
        // even when an event is passed on to the superclass.
        boolean detectTapUp = gestureDetector.onTouchEvent(event);
        return detectTapUp || super.onTouchEvent(event);
    }
}
