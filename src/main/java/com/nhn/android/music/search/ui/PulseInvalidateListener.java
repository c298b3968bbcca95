/*
 * Requests a redraw on each pulse frame; onDraw reads the pulse animators' values itself, so
 * nothing else is needed here.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class PulseInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;

    PulseInvalidateListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
