/*
 * Static shortcuts that read dimensions, strings and colors from the application context's
 * resources, so callers need no Context of their own. getResources, getDimensionPixelSize,
 * getString and getFormattedString delegate to the getApp methods and return the same results.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

import com.nhn.android.music.MusicApplication;

public class ResourceUtils {

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }

    public static int getAppDimensionPixelSize(@DimenRes int id) {
        return getAppResources().getDimensionPixelSize(id);
    }

    public static String getAppString(int resId, Object... formatArgs) {
        // Substitutes the format arguments into the resource's format string.
        return getAppResources().getString(resId, formatArgs);
    }

    public static Resources getResources() {
        return getAppResources();
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return getAppDimensionPixelSize(id);
    }

    public static float getDimension(@DimenRes int id) {
        return getAppResources().getDimension(id);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getAppString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getAppString(resId, formatArgs);
    }

    public static int getColor(@ColorRes int id) throws Resources.NotFoundException {
        // A missing id throws Resources.NotFoundException, as the signature declares.
        return ContextCompat.getColor(getAppContext(), id);
    }

    public static Context getAppContext() {
        return MusicApplication.getAppContext();
    }
}
