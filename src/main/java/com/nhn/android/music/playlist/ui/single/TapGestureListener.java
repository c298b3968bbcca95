/*
 * Gesture listener that turns each single tap-up into a click on its FilterButtonView and reports
 * the tap as consumed.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FilterButtonView buttonView;

    TapGestureListener(FilterButtonView buttonView) {
        this.buttonView = buttonView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        buttonView.performClick();
        return true;
    }
}
