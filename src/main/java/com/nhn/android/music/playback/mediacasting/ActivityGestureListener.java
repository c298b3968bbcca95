/*
 * Abstract: subclasses inherit the empty default gesture handlers of SimpleOnGestureListener and
 * must implement only onUp.
 */
package com.nhn.android.music.playback.mediacasting;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of the remote control screen, with the finger-up event that GestureDetector
 * does not report (the activity passes it on from dispatchTouchEvent).
 */
abstract class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {
    public abstract boolean onUp(MotionEvent e);
}
