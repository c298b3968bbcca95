/*
 * Turns a display density into one of four subclass-supplied size values and stores it in the
 * inherited size field. The Context constructor does this once. With a null Context the size stays
 * 0, and the int constructor keeps whatever size it is given.
 */
package com.nhn.android.music.api.image;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public abstract class ImageSize extends ImageTypeSize {

    public ImageSize(String type, Context context) {
        // Subclass getters run during this constructor, before subclass fields are set, so they
        // return constants.
        this(type, 0);

        if (context == null) {
            return;
        }

        int size = getSizeForDensity(context.getResources());
        setSize(size);
    }

    public ImageSize(String type, int size) {
        super(type, size);
    }

    private int getSizeForDensity(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        int density = dm.densityDpi;

        // Example: a 560 dpi device on API 21 fails the API check and gets the medium size; on API
        // 22 it gets the large one.
        if (density > DisplayMetrics.DENSITY_XXHIGH && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return getLargeSize();
        }

        if (density > DisplayMetrics.DENSITY_XHIGH) {
            return getMediumSize();
        }

        if (density > DisplayMetrics.DENSITY_HIGH) {
            return getSmallSize();
        }

        return getTinySize();
    }

    /**
     * above 480 dpi, API 22 and later
     */
    abstract int getLargeSize();

    /**
     * above 320 dpi
     */
    abstract int getMediumSize();

    /**
     * above 240 dpi
     */
    abstract int getSmallSize();

    /**
     * hdpi and lower
     */
    abstract int getTinySize();
}
