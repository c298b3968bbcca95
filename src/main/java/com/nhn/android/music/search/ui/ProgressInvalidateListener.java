/*
 * Requests a redraw on each progress frame; onDraw reads progressAnimator's value itself, so
 * nothing else is needed here.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class ProgressInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;

    ProgressInvalidateListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
