/*
 * Requests a redraw on each fade-out frame; onDraw reads fadeAnimator's current value itself, so
 * nothing else is needed here.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class FadeOutInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;

    FadeOutInvalidateListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
