/*
 * Handles message 1, which updateLevel posts after silence and waitForWaves posts on stopping the
 * waves, by animating the view's background tint from currentColor back to defaultColor over 500
 * ms. It shares the colorAnimator field with updateLevel's peak animation, so the field refers to
 * one color animation at a time.
 */
package com.nhn.android.music.search.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;

class ColorHandler extends Handler {
    final IntensityView owner;

    ColorHandler(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // Skipped only when an animation is still running and the tint already equals the
                // default.
                if (owner.colorAnimator != null && owner.currentColor == owner.defaultColor) {
                    return;
                }
                // Cancelling fires the running animator's end listener, which nulls colorAnimator;
                // the new animator is assigned afterwards, so the field ends up holding it, and
                // the new run starts from the current, partly blended color.
                if (owner.colorAnimator != null) {
                    owner.colorAnimator.cancel();
                }
                int startRed = Color.red(owner.currentColor);
                int startGreen = Color.green(owner.currentColor);
                int startBlue = Color.blue(owner.currentColor);
                int endRed = Color.red(owner.defaultColor);
                int endGreen = Color.green(owner.defaultColor);
                int endBlue = Color.blue(owner.defaultColor);
                owner.colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                owner.colorAnimator.addUpdateListener(new ColorHandlerUpdateListener(this, startRed, endRed,
                        startGreen, endGreen, startBlue, endBlue));
                owner.colorAnimator.addListener(new ColorHandlerEndListener(this));
                owner.colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                owner.colorAnimator.setDuration(500);
                owner.colorAnimator.start();
                return;
            default:
        }
    }
}
