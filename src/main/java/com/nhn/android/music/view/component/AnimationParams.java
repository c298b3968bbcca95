package com.nhn.android.music.view.component;

import android.view.animation.Animation;

/**
 * Duration and optional listener for one animation.
 */
class AnimationParams {

    final int duration;
    final Animation.AnimationListener listener;

    AnimationParams(int duration, Animation.AnimationListener listener) {
        this.duration = duration;
        this.listener = listener;
    }

}
