/*
 * When the fade-in ends, posts state message 4, which calls the pending listener and then returns
 * the view to IDLE or WAIT_IDLE.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeInEndListener extends AnimatorListenerAdapter {
    final IntensityView owner;

    FadeInEndListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.stateHandler.sendEmptyMessage(4);
    }
}
