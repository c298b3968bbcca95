/*
 * Reads screen width, aspect ratio and orientation from a context's resources, and classifies the
 * screen as phone or tablet by its width-to-height ratio.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {

    private final static int SCREEN_CATOGORY_PHONE = 1;

    private final static int SCREEN_CATOGORY_TABLET = 2;

    public static int getScreenCategory(Context context) {
        // A ratio below 1.5 is phone (1), otherwise tablet (2). For example, 1080x1920 in portrait
        // gives 0.5625, a phone, while 1920x1080 in landscape gives about 1.78, a tablet, so the
        // result follows the current orientation.
        return getAspectRatio(context) < 1.5 ? SCREEN_CATOGORY_PHONE : SCREEN_CATOGORY_TABLET;
    }

    public static float getAspectRatio(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Float division of pixel width by pixel height, so portrait screens give values below 1.
        return (float) metrics.widthPixels / metrics.heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources());
    }

    public static boolean isLandscape(Resources resources) {
        return isLandscape(resources.getConfiguration().orientation);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean isOrientationChanged(int prevOrientation, Configuration configuration) {
        // True whenever the new configuration's orientation differs from the stored value, in
        // either direction.
        return prevOrientation != configuration.orientation;
    }

    public static boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


}
