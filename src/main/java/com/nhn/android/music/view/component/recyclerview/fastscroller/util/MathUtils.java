/*
 * Static number helpers. clamp returns min whenever min exceeds max, because the lower bound is
 * applied last.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.util;

/**
 * Number helpers of the fast scrollers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The value limited to [min, max].
     */
    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }
}
