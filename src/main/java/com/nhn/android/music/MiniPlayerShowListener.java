/*
 * Counterpart of MiniPlayerHideListener for the slide-up: the view must be visible before it
 * moves, and a cancel still leaves it fully shown at translation 0.
 */
package com.nhn.android.music;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Show animation: the view becomes visible at the start, and a cancel snaps it to translation 0.
 */
class MiniPlayerShowListener implements ViewPropertyAnimatorListener {
    final MainHolderActivity activity;

    MiniPlayerShowListener(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    public void onAnimationStart(View view) {
        // Set at the start because a GONE view left by the hide listener would not be drawn while
        // it slides.
        view.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(View view) {
    }

    public void onAnimationCancel(View view) {
        ViewCompat.setTranslationY(view, 0.0f);
    }
}
