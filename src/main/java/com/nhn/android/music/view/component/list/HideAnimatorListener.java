/*
 * ViewTranslator.hideAt attaches this listener to the hide animation. It relays the start to the
 * callback. On completion it pins translationY to the target offset, makes the background
 * transparent and reports onAnimationEnd(true).
 */
package com.nhn.android.music.view.component.list;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.nhn.android.music.R;

class HideAnimatorListener implements ViewPropertyAnimatorListener {

    final ViewTranslator outer;
    final AnimationCallback callback;
    final int offset;

    HideAnimatorListener(ViewTranslator viewTranslator, AnimationCallback callback, int offset) {
        this.outer = viewTranslator;
        this.callback = callback;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(View view) {
        if (callback != null) {
            callback.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewCompat.setTranslationY(view, offset);
        view.setBackgroundResource(R.color.transparent);
        if (callback != null) {
            callback.onAnimationEnd(true);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
        // A cancelled hide still snaps to the final offset so the view is never left mid-slide,
        // but the background is left unchanged and false is reported.
        ViewCompat.setTranslationY(view, offset);
        if (callback != null) {
            callback.onAnimationEnd(false);
        }
    }

}
