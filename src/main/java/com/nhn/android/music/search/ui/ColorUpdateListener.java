/*
 * Blends the background tint toward peakColor on each frame of the animation that updateLevel
 * starts. Per channel the value is start + (end - start) * progress, truncated to int, written to
 * currentColor and applied as an SRC_IN color filter.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final IntensityView owner;
    final int endBlue;
    final int startBlue;
    final int endGreen;
    final int startGreen;
    final int endRed;
    final int startRed;

    ColorUpdateListener(IntensityView owner, int startRed, int endRed, int startGreen, int endGreen, int startBlue, int endBlue) {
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
        Drawable back = this.owner.getBackground();
        // With no background drawable, the frame is skipped and currentColor stays where it was.
        if (back != null) {
            float progress = ((Float) animation.getAnimatedValue()).floatValue();
            // Example: start green 200, end green 100 and progress 0.5 give 150.
            this.owner.currentColor = Color.rgb((int) (((float) this.startRed) + (((float) (this.endRed -
                    this.startRed)) * progress)), (int) (((float) this.startGreen) + (((float) (this.endGreen -
                    this.startGreen)) * progress)), (int) (((float) this.startBlue) + (((float) (this.endBlue -
                    this.startBlue)) * progress)));
            back.setColorFilter(this.owner.currentColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
