/*
 * Runs when the handler's delayed hide comes due: it reseeds the hide animator's start value from
 * the view's current property and starts it.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

class HideRunnable implements Runnable {
    final AbstractFastScroller scroller;

    HideRunnable(AbstractFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        scroller.hideAnimator.setValues(scroller.createHideAnimator().getValues());
        scroller.hideAnimator.start();
    }
}
