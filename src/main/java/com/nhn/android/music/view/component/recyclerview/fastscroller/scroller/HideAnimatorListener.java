/*
 * Keeps the scroller's state in step with the hide animation: hiding on start, hidden and
 * invisible on end, shown on cancel.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {
    final AbstractFastScroller scroller;

    HideAnimatorListener(AbstractFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        scroller.state = 2;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancel sets the state to shown before the end callback fires, so this check keeps a
        // cancelled hide from making the view invisible.
        if (scroller.state == 2) {
            scroller.view.setVisibility(View.INVISIBLE);
            scroller.state = 3;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        scroller.state = 1;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
