/*
 * Requests a redraw on each recognition wave frame; onDraw reads waveAnimators' values itself.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class WaveInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;

    WaveInvalidateListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
