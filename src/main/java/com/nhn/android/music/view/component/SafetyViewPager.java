/*
 * Both the touch path and the intercept path of the pager run inside the same guard, so either
 * entry point can fail on one event without taking the app down.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the IllegalArgumentException ViewPager may throw on touch (a pointer
 * index out of range during multi-touch), so the touch is dropped instead of crashing the app.
 */
public class SafetyViewPager extends ViewPager {

    public SafetyViewPager(Context context) {
        super(context);
    }

    public SafetyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Reports the event as not handled, so this gesture step is simply lost.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child views instead of letting the pager
            // take over the gesture.
            return false;
        }
    }
}
