package com.nhn.android.music.view.component;

import android.view.animation.Animation;

/**
 * Target height and optional listener of a header height animation waiting to run.
 */
class AnimationParams {

    final int toHeight;
    final Animation.AnimationListener listener;

    AnimationParams(int toHeight, Animation.AnimationListener listener) {
        this.toHeight = toHeight;
        this.listener = listener;
    }

}
