/*
 * Requests a redraw on each fade-in frame; onDraw reads fadeAnimator's current value itself, so
 * nothing else is needed here.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class FadeInInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;

    FadeInInvalidateListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
