/*
 * Maps a 0 to 1 alpha onto a view group, fading slightly faster than linear and hiding the group
 * once it is transparent.
 */
package com.nhn.android.music.view.component;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

class FadeController implements FadeTarget {

    private ViewGroup container;

    FadeController(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void applyFade(float alpha, boolean changeOnly) {
        if (container == null) {
            return;
        }
        // Example: alpha 0.5 gives 0.5 - 0.05 = 0.45; alpha 0.05 gives a negative value, which is
        // clamped to 0, so the container goes GONE.
        float fadedAlpha = Math.max(alpha - (1 - alpha) / 10, 0);

        ViewCompat.setAlpha(container, fadedAlpha);
        container.setVisibility(fadedAlpha == 0 || alpha == 0 ? View.GONE : View.VISIBLE);
    }
}
