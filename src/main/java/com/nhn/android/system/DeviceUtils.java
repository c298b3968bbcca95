/*
 * Answers device questions from Build.MODEL and Build.VERSION.SDK_INT: exact model matches, a
 * model exclusion list and API-level thresholds, each read fresh on every call with nothing
 * cached.
 */
package com.nhn.android.system;

import android.os.Build;

public class DeviceUtils {
    public static boolean flag = false;

    public static final String[] MODEL_NAMES_M180 = {
            "SHW-M180S",
            "SHW-M180L",
            "SHW-M180K",
            "SHW-M180W"
    };

    /**
     * False on model SHW-M100S whatever its API level; on any other model, true from API 7
     * (ECLAIR_MR1) up.
     */
    public static boolean isChunkSupported() {
        boolean isSupport;
        if (Build.MODEL.equals("SHW-M100S"))
        {
            isSupport = false;
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
                isSupport = true;
            else
                isSupport = false;
        }
        return isSupport;
    }

    public static boolean isModel(String modelName) {
        // Lower-cases both sides, so "shw-m180s" matches a device reporting SHW-M180S; a null
        // modelName throws NullPointerException.
        return Build.MODEL.toLowerCase().equals(modelName.toLowerCase());
    }

    /**
     * True for every model except the five named here; a device reporting LU2300 or EV-S100 gets
     * false, any other model gets true.
     */
    public static boolean isExcludedDevice() {
        if (isModel("EV-S100")) {
            return false;
        }
        if (!isModel("SU950") && !isModel("KU9500") && !isModel("LU2300")) {
            return !isModel("SHW-M130K");
        }
        return false;
    }

    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanOrLater() {
        // Checks against the named Jelly Bean constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
