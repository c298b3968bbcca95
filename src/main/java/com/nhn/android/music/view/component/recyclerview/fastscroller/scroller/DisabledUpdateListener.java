/*
 * Watches each frame of the hide animation and cancels it once a drag has set disabled;
 * HideAnimatorListener then marks the scroller shown, so the view is not made invisible.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.animation.ValueAnimator;

class DisabledUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AbstractFastScroller scroller;

    DisabledUpdateListener(AbstractFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (scroller.disabled) {
            animator.cancel();
            scroller.show(false);
        }
    }
}
