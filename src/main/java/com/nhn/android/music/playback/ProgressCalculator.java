/*
 * Integer ratio conversions between values, totals and scales such as permille. The ratio methods
 * return 0 for negative values or non-positive totals.
 */
package com.nhn.android.music.playback;

public class ProgressCalculator {

    public static int toPermille(long value, long total) {
        return scaleRatio(value, total, 1000);
    }

    public static int scaleRatio(long value, long total, long scale) {
        if (value < 0 || total <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision: 30000 of 240000 at scale 1000 gives 125,
        // truncated toward zero.
        return (int)(value * scale / total);
    }

    public static int fromPermille(long permille, long total) {
        return unscaleRatio(permille, total, 1000);
    }

    public static int unscaleRatio(long value, long total, long scale) {
        if (value < 0 || total <= 0) {
            return 0;
        }
        // Inverse of scaleRatio: permille 125 of total 240000 gives 30000.
        return (int)(value * total / scale);
    }

    public static int toPercent(long value) {
        return scalePercent(value, 1000);
    }

    public static int scalePercent(long value, long scale) {
        // No range checks here: toPercent(50) computes 50 * 1000 / 100 = 500.
        return (int)(value * scale / 100);
    }
}
