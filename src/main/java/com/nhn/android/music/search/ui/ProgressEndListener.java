/*
 * Posts state message 7 when the search progress ends; the listener runs, then the view idles or,
 * in keep-state, waits.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressEndListener extends AnimatorListenerAdapter {
    final IntensityView owner;

    ProgressEndListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.stateHandler.sendEmptyMessage(7);
    }
}
