/*
 * Posts state message 11 only when the last of the staggered shake animators ends; it starts last
 * and all share one duration and repeat count.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShakeEndListener extends AnimatorListenerAdapter {
    final IntensityView owner;

    ShakeEndListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == this.owner.waveAnimators[this.owner.waveAnimators.length - 1]) {
            this.owner.stateHandler.sendEmptyMessage(11);
        }
    }
}
