package com.nhn.android.music.tag.ui.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Animation listener for one slide. It shows the view as the slide starts and pins its position if
 * the slide is cancelled.
 */
class TagCompilationViewBinder$ViewHolder$1 implements ViewPropertyAnimatorListener {
    final com.nhn.android.music.tag.ui.view.TagCompilationViewBinder$ViewHolder holder;
    final int translationX;
    final ViewPropertyAnimatorCompat animator;

    TagCompilationViewBinder$ViewHolder$1(com.nhn.android.music.tag.ui.view.TagCompilationViewBinder$ViewHolder holder, int translationX, ViewPropertyAnimatorCompat animator) {
        this.holder = holder;
        this.translationX = translationX;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(View view) {
        // The view is made visible at the start, so a delayed slide does not show it early.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(View view) {
        // On cancel the view jumps to its end offset, so a cancelled card never rests halfway.
        ViewCompat.setTranslationX(view, translationX);
    }

    @Override
    public void onAnimationEnd(View view) {
        // The listener is removed at the end because the animator is reused for this view, and a
        // stale listener would fire on later animations.
        animator.setListener(null);
    }
}
