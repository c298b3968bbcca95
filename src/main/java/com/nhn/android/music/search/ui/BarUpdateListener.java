/*
 * Copies each animated value of a bar's rise or fall animator into IntensityView.levels at the
 * bar's index and schedules a redraw, which onDraw turns into bar length.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int idx;
    final IntensityView owner;

    BarUpdateListener(IntensityView owner, int idx) {
        this.owner = owner;
        this.idx = idx;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.owner.levels[this.idx] = ((Float) animation.getAnimatedValue()).floatValue();
        ViewCompat.postInvalidateOnAnimation(this.owner);
    }
}
