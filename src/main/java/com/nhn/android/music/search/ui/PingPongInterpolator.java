/*
 * Maps progress so the output rises from 0 to 1 over the first half and falls back to 0 over the
 * second, with each half eased by the accelerate-decelerate curve.
 */
package com.nhn.android.music.search.ui;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

class PingPongInterpolator implements TimeInterpolator {
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    @Override
    public float getInterpolation(float i) {
         // For example, i = 0.25 gives interpolation(0.5) = 0.5, i = 0.5 gives 1 - 0 = 1, and i =
         // 1 gives 1 - 1 = 0.
         float fixValue = i < 0.5f ? interpolator.getInterpolation(i*2f) : (1 - interpolator.getInterpolation((i-0.5f) * 2f));
         return fixValue; 
    }
}
