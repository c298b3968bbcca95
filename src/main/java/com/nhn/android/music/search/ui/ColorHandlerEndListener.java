/*
 * Clears the view's colorAnimator when the return-to-default tint animation ends or is cancelled,
 * which lets updateLevel start a peak animation again.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorHandlerEndListener extends AnimatorListenerAdapter {
    final ColorHandler owner;

    ColorHandlerEndListener(ColorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.owner.colorAnimator = null;
    }
}
