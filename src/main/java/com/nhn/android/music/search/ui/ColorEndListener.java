/*
 * Clears IntensityView.colorAnimator when the peak-color animation ends or is cancelled, so
 * updateLevel can start the next one.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorEndListener extends AnimatorListenerAdapter {
    final IntensityView owner;

    ColorEndListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.colorAnimator = null;
    }
}
