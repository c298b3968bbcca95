/*
 * A FrameLayout whose constructor paints it black and whose touch handler consumes every event.
 */
package com.nhn.android.music.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full screen container for a web page's video, for devices before API 14. It takes every
 * touch so the page below cannot be reached while the video covers it.
 */
public class FullScreenHolder extends FrameLayout {

    public FullScreenHolder(Context context) {
        super(context);
        setBackgroundColor(context.getResources().getColor(android.R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also consumes ACTION_DOWN, so the rest of each gesture is sent here too.
        return true;
    }
}
