/*
 * Holds screen metrics as mutable process-wide statics; the defaults pair 240 dpi with scale 1.5
 * (240 / 160), and isMdpi is true only at exactly 160 dpi.
 */
package com.nhn.android.baseui;

public class ScreenDensity {
    public static int densityDpi = 240;
    public static float scaleFactor = 1.5f;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int screenOrientation = 0;

    public static boolean isMdpi() {
        return densityDpi == 160;
    }
}
