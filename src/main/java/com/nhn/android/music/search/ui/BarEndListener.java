/*
 * Ends of a bar's rise-and-fall animation set clear that bar's slot in IntensityView.barAnimators.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BarEndListener extends AnimatorListenerAdapter {
    final int idx;
    final IntensityView owner;

    BarEndListener(IntensityView owner, int idx) {
        this.owner = owner;
        this.idx = idx;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The identity check keeps an ending set from clearing a slot that already holds a
        // different set.
        if (animation == owner.barAnimators[idx]) {
            this.owner.barAnimators[idx] = null;
        }
    }
}
