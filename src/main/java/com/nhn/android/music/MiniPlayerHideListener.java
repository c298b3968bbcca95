/*
 * Finishes the mini player's slide-down. Whether the hide animation ends or is cancelled, the view
 * is left hidden: either offset by the panel height or removed from layout.
 */
package com.nhn.android.music;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Hide animation: a cancel leaves the view at its hidden offset, and the end sets it to GONE.
 */
class MiniPlayerHideListener implements ViewPropertyAnimatorListener {
    final MainHolderActivity activity;

    MiniPlayerHideListener(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    public void onAnimationCancel(View view) {
        // The panel height is the full slide distance, so the view sits just below its shown
        // place.
        ViewCompat.setTranslationY(view, (float) this.activity.getResources().getDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height));
    }

    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
    }

    public void onAnimationStart(View view) {
    }
}
