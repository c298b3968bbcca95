/*
 * Requests a redraw on each shake frame; onDraw reads waveAnimators' values itself, so nothing
 * else is needed here.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class ShakeInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;

    ShakeInvalidateListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
