/*
 * When the fade-out ends, posts state message 1, which starts the recognition waves or, during a
 * failure, forgets the fade animator.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeOutEndListener extends AnimatorListenerAdapter {
    final IntensityView owner;

    FadeOutEndListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.stateHandler.sendEmptyMessage(1);
    }
}
