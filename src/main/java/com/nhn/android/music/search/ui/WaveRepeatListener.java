/*
 * Stops each recognition wave at a cycle boundary and, once every wave slot is empty, posts state
 * message 6 so the pending transition can continue.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WaveRepeatListener extends AnimatorListenerAdapter {
    final IntensityView owner;

    WaveRepeatListener(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        animation.cancel();
        // Nulled slots count as stopped; onDraw then leaves that bar's wave offset at 0.
        int checked = 0;
        for (int i = 0; i < this.owner.waveAnimators.length; i++) {
            if (this.owner.waveAnimators[i] == animation) {
                owner.waveAnimators[i] = null;
                checked++;
            } else if (owner.waveAnimators[i] == null) {
                checked++;
            }
        }
        // Example: two slots already null plus this one gives 3, so message 6 is posted once, by
        // the last wave to stop.
        if (checked == owner.waveAnimators.length) {
            owner.stateHandler.sendEmptyMessage(6);
        }
    }
}
