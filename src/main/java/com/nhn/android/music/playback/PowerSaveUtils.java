/*
 * Three checks of whether Android power saving may restrict this app's background work. Each
 * returns false for a null context, below Android M, or when the app is exempt from battery
 * optimizations.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.nhn.android.music.utils.DeviceUtils;

public class PowerSaveUtils {

    public static boolean isBackgroundRestricted(Context context) {
        if (context == null) return false;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Narrowest check: Samsung only, power-save mode on, and the "low_power_back_data_off"
        // global setting equal to 1. A missing setting defaults to 1 and so counts as restricted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && DeviceUtils.isSamsung()
                && powerManager != null
                && powerManager.isPowerSaveMode()
                && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())
                && Settings.Global.getInt(context.getContentResolver(), "low_power_back_data_off", 1) == 1;
    }

    public static boolean isPowerSaveRestricted(Context context) {
        if (context == null) return false;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Same as isBackgroundRestricted without the vendor and setting checks, so it is true on
        // any device in power-save mode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && powerManager != null
                && powerManager.isPowerSaveMode()
                && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean isDeviceIdleRestricted(Context context) {
        if (context == null) return false;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Uses Doze idle mode instead of power-save mode. isDeviceIdleMode needs API 23, which the
        // first condition guards by short-circuit.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && powerManager != null
                && powerManager.isDeviceIdleMode()
                && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
