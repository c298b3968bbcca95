/*
 * ViewTranslator.showAt attaches this listener to the show animation. At the start it paints the
 * view white and relays the start to the callback. At the end or on cancel it pins translationY to
 * the target offset and reports onAnimationEnd: true when the animation completed, false when it
 * was cancelled.
 */
package com.nhn.android.music.view.component.list;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.nhn.android.music.R;

class ShowAnimatorListener implements ViewPropertyAnimatorListener {

    final ViewTranslator outer;
    final AnimationCallback callback;
    final int offset;

    ShowAnimatorListener(ViewTranslator viewTranslator, AnimationCallback callback, int offset) {
        this.outer = viewTranslator;
        this.callback = callback;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(View view) {
        // White is applied before the view moves so that it is opaque while sliding in; the hide
        // listener restores transparency once the view has slid out.
        view.setBackgroundResource(R.color.white);
        if (callback != null) {
            callback.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewCompat.setTranslationY(view, offset);
        if (callback != null) {
            callback.onAnimationEnd(true);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
        ViewCompat.setTranslationY(view, offset);
        if (callback != null) {
            callback.onAnimationEnd(false);
        }
    }

}
