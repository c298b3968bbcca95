/*
 * Turns progress into one eased shake: the output goes from 0 to -1 over the first quarter, swings
 * to +1 by the three-quarter mark, and returns to 0 at the end. The pieces meet at the boundaries,
 * for example -1 at 0.25 and +1 at 0.75.
 */
package com.nhn.android.music.search.ui;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

class ShakeInterpolator implements TimeInterpolator {
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    @Override
    public float getInterpolation(float i) {
        float fixValue;

        if (i < 0.25f) {
            // Offsetting by 0.5 uses the decelerating half of the curve: i = 0 gives 1 - 0.5 * 2 =
            // 0, and i = 0.25 gives 1 - 1 * 2 = -1.
            fixValue = 1 - (interpolator. getInterpolation(i * 2f + 0.5f) * 2f);

        } else if (i < 0.75f) {
            i -= 0.25f;
            // A full eased sweep over the middle half: i = 0.5 becomes 0.25, interpolation(0.5) =
            // 0.5, and the result is -1 + 1 = 0.
            fixValue = -1 + (interpolator.getInterpolation(i * 2f) * 2f);

        } else {
            // Uses only the accelerating half of the curve: i = 1 gives interpolation(0.5) = 0.5,
            // so the result is 1 - 1 = 0.
            fixValue = 1 - (interpolator.getInterpolation((i - 0.75f) * 2f) * 2f);
        }

        return fixValue;

    }
}
