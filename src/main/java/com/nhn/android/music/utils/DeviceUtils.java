package com.nhn.android.music.utils;

import android.os.Build;

/**
 * DeviceUtils2 under its short name, with the platform-level checks the screens ask for.
 */
public class DeviceUtils extends DeviceUtils2 {

    public static boolean isJellyBeanOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Immersive full screen and translucent system bars came with KitKat.
     */
    public static boolean isFullscreenAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isTranslucentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean usesTranslucentSystemBars() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * From Lollipop on, line spacing is not added below the last line of a TextView.
     */
    public static boolean hasNativeLineSpacing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The lock screen shows the remote control client's artwork only before Lollipop; later the
     * media session supplies it.
     */
    public static boolean isRemoteControlImageSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Before Oreo a service is kept alive by briefly starting it in the foreground.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * From Oreo on, a service started from the background must be started as a foreground one.
     */
    public static boolean supportsForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasNavigationBarInset() {
        return hasNavigationBar();
    }
}
