/*
 * Keeps the state in step with the show animation: start clears any pending hide, makes the view
 * visible and marks showing; end marks shown; cancel marks hidden.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.animation.Animator;
import android.view.View;

class ShowAnimatorListener implements Animator.AnimatorListener {
    final AbstractFastScroller scroller;

    ShowAnimatorListener(AbstractFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        scroller.handler.removeCallbacksAndMessages(null);
        scroller.view.setVisibility(View.VISIBLE);
        scroller.state = 0;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // After a cancel the end callback still fires, and this check leaves the hidden state set
        // by onAnimationCancel.
        if (scroller.state == 0) {
            scroller.state = 1;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        scroller.state = 3;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
