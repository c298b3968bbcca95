/*
 * Caches the screen size string for the process's lifetime once it is first asked for.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen resolution of the device as sent to the API ("X-NaverMusic-Screen-Res"), short side
 * first, e.g. "1080x1920". Worked out once and kept.
 */
public class DeviceIdentifier {

    private String identifier;

    public synchronized String getIdentifier(Context context) {
        if (identifier == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Taking min and max makes the result ignore rotation: landscape 1920x1080 also gives
            // "1080x1920".
            int width = Math.min(metrics.widthPixels, metrics.heightPixels);
            int height = Math.max(metrics.widthPixels, metrics.heightPixels);
            identifier = width + "x" + height;
        }
        return identifier;
    }
}
