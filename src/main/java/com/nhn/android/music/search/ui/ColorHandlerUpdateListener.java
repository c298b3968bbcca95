/*
 * Blends the background tint toward the default color on each frame of ColorHandler's animation.
 * Each channel is computed as start + (end - start) * progress, truncated to int, and the result
 * is stored in currentColor and applied as an SRC_IN color filter.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class ColorHandlerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int endBlue;
    final int startBlue;
    final int endGreen;
    final int startGreen;
    final int endRed;
    final int startRed;
    final ColorHandler owner;

    ColorHandlerUpdateListener(ColorHandler owner, int startRed, int endRed, int startGreen, int endGreen, int startBlue, int endBlue) {
        this.owner = owner;
        this.startRed = startRed;
        this.endRed = endRed;
        this.startGreen = startGreen;
        this.endGreen = endGreen;
        this.startBlue = startBlue;
        this.endBlue = endBlue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        Drawable back = owner.owner.getBackground();
        // Without a background nothing is tinted, and currentColor keeps its last value.
        if (back != null) {
            // Example: start red 0, end red 100 and progress 0.25 give 25; Color.rgb always makes
            // the result fully opaque.
            owner.owner.currentColor = Color.rgb((int) (((float) this.startRed) + (((float) (this.endRed -
                    this.startRed)) * progress)), (int) (((float) this.startGreen) + (((float) (this.endGreen -
                    this.startGreen)) * progress)), (int) (((float) this.startBlue) + (((float) (this.endBlue -
                    this.startBlue)) * progress)));
            back.setColorFilter(owner.owner.currentColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
