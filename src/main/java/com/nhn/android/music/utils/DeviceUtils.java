/*
 * Static checks on the running device. Most compare Build.VERSION.SDK_INT to an API level; others
 * match Build.MANUFACTURER or Build.MODEL, some by prefix and some exactly. The screen helpers
 * read DisplayMetrics, Configuration or Display, and hasNavigationBar reaches the window manager
 * service through reflection and caches its answer in static fields, guarded by lock on write.
 * Nothing here holds other state.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;

import com.nhn.android.music.MusicApplication;

import java.lang.reflect.Method;

/**
 * 디바이스 모델 및 화면 관련 유틸리티.
 * With the platform-level checks the screens ask for.
 */
public class DeviceUtils {

    /**
     * True on API 16 and higher.
     */
    public static boolean isJellyBeanOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Immersive full screen and translucent system bars came with KitKat.
     */
    public static boolean isFullscreenAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Same API 19 check as isFullscreenAvailable and usesTranslucentSystemBars, so the three
     * always agree.
     */
    public static boolean isTranslucentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean usesTranslucentSystemBars() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True on API 21 and higher, the same threshold as hasNativeLineSpacing and the opposite of
     * isRemoteControlImageSupported.
     */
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

    /**
     * Runtime permissions arrived with API 23; below that, permissions are granted at install.
     */
    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Before Oreo a service is kept alive by briefly starting it in the foreground.
     */
    public static boolean isLegacyDevice() {
        // The exact opposite of supportsForegroundService, so exactly one of the two is true on
        // any device.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * From Oreo on, a service started from the background must be started as a foreground one.
     */
    public static boolean supportsForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Shares the cached answer of hasNavigationBar.
     */
    public static boolean hasNavigationBarInset() {
        return hasNavigationBar();
    }

    /**
     * Caches the navigation bar lookup. lock guards the writes to both flags.
     */
    private static boolean hasNavBarChecked;
    /**
     * Stays false until a lookup succeeds, which is the value returned when reflection fails.
     */
    private static boolean navigationBarPresent; // 값이 없으면 false리턴됨.
    private static Object lock = new Object();

    public static boolean isSamsung() {
        // This manufacturer match ignores case. isLge needs exactly "LGE", and isXiaomi is a
        // case-sensitive prefix.
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    /**
     * Prefix match, so any model name that extends this prefix also counts. The equals checks
     * further down need the exact model string.
     */
    public static boolean isShvE210() {
        return android.os.Build.MODEL.startsWith("SHV-E210");
    }

    public static boolean isShvE330OrE300() {
        String model = android.os.Build.MODEL;
        // Either of the two model prefixes counts.
        return (model.startsWith("SHV-E330") || model.startsWith("SHV-E300"));
    }

    public static boolean isShvE470() {
        return android.os.Build.MODEL.startsWith("SHV-E470");
    }

    public static boolean isShvE250() {
        return android.os.Build.MODEL.startsWith("SHV-E250");
    }

    public static boolean isSmN900() {
        return android.os.Build.MODEL.startsWith("SM-N900");
    }

    public static boolean isSmP900() {
        return android.os.Build.MODEL.startsWith("SM-P900");
    }

    public static boolean isSmG900() {
        return android.os.Build.MODEL.startsWith("SM-G900");
    }

    public static boolean isLgF700() {
        return android.os.Build.MODEL.startsWith("LG-F700");
    }

    public static boolean isLge() {
        // Exact, case-sensitive match on the manufacturer string.
        return android.os.Build.MANUFACTURER.equals("LGE");
    }

    public static boolean isBlackBerryQ10() {
        // Matches the model string alone, whatever the manufacturer.
        return android.os.Build.MODEL.equals("Q10");
    }

    public static boolean isXiaomi() {
        // Prefix match on the manufacturer, so it is case-sensitive and longer names that start
        // this way also count.
        return android.os.Build.MANUFACTURER.startsWith("Xiaomi");
    }

    public static boolean isMb861() {
        return android.os.Build.MODEL.equals("MB861");
    }

    public static boolean isD6503() {
        return android.os.Build.MODEL.equals("D6503");
    }

    public static boolean isLargeScreen(Resources res) {
        // The mask is needed because screenLayout packs other flags alongside the size.
        switch (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return true;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            // Undefined or unknown sizes count as not large.
            default:
                return false;
        }
    }


    /**
     * Asks the window manager service through hidden APIs by reflection. The answer is cached
     * after the first attempt, including a failed one, which leaves false. Below Honeycomb it
     * returns false without caching.
     */
    public static boolean hasNavigationBar() {
        // Once checked is set, every later call returns the cached value without any reflection.
        if (hasNavBarChecked) { // only check once
            return navigationBarPresent;
        }

        // no navigation bar before Honeycomb
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }

        try {
            // The chain asks ServiceManager for the "window" binder, wraps it with
            // IWindowManager.Stub.asInterface, and looks up hasNavigationBar on the resulting
            // object's own class; any missing class or method throws into the catch below.
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getDeclaredMethod("getService", String.class);
            Object windowManagerService = getServiceMethod.invoke(null, "window");
            Class<?> wmStubClass = Class.forName("android.view.IWindowManager$Stub");
            Method asInterfaceMethod = wmStubClass.getDeclaredMethod("asInterface", IBinder.class);
            Object serviceManagerObject = asInterfaceMethod.invoke(null, windowManagerService);
            Method hasNavBarMethod = serviceManagerObject.getClass().getDeclaredMethod("hasNavigationBar");

            synchronized (lock) {
                // The reflective call returns a boxed Boolean, unboxed here under the lock.
                navigationBarPresent = (Boolean) hasNavBarMethod.invoke(serviceManagerObject);
            }

        } catch (Exception e) {
        }

        // Set even when reflection failed, so the lookup is never retried.
        synchronized (lock) {
            hasNavBarChecked = true;
        }

        return navigationBarPresent;
    }

    // 상태바, 내비게이션 바를 포함한 실제 디바이스 화면 크기를 얻는다.
    @SuppressLint("NewApi")
    public static Point getRealScreenSize(final Activity activity) {
        // API 17 and up uses getRealSize, which includes the system bars. Levels 14 to 16 use the
        // hidden raw size getters, falling back to getSize, which leaves the bars out. Older
        // levels use getSize or getWidth and getHeight.
        Point point;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            point = new Point();
            // getRealSize includes the status and navigation bars.
            activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            try {
                Method methodInt = Display.class.getMethod("getRawHeight");
                // Hidden raw getters give the full panel size; if either is missing or fails, the
                // catch falls back to getSize, which leaves out the system bars.
                int rawWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                int rawHeight = (Integer) methodInt.invoke(display);
                point = new Point(rawWidth, rawHeight);
            } catch (Exception ignored) {
                point = new Point();
                display.getSize(point);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            point = new Point();
            display.getSize(point);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            // getWidth and getHeight are the only size getters used below API 13.
            point = new Point(display.getWidth(), display.getHeight());
        }
        return point;
    }

    /**
     * Maps densityDpi to a bucket name: 160 is MDPI, 240 is HDPI, and 320 or more is XHDPI. Any
     * other value below 320 is HDPI, as are missing metrics.
     */
    public static String getDensityBucket() {
        Resources res = MusicApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        // Without metrics the bucket defaults to HDPI.
        if (displayMetrics == null) {
            return "HDPI";
        }

        String densityDpi;

        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                densityDpi = "MDPI";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                densityDpi = "HDPI";
                break;

            // XHIGH (320) falls into the default branch and passes its check; 480 also gives
            // XHDPI, while a value such as 213 gives HDPI.
            case DisplayMetrics.DENSITY_XHIGH:
            default:
                if (displayMetrics.densityDpi >= 320) {
                    densityDpi = "XHDPI";
                } else {
                    densityDpi = "HDPI";
                }
                break;
        }
        return densityDpi;
    }

    /**
     * The width as if held in portrait, so in landscape this returns the height.
     */
    public static int getOrientedScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = activity.getResources();
        // In landscape on a 1080x1920 screen the metrics read 1920x1080, so 1080 is returned, the
        // same as in portrait.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return metrics.heightPixels;
        } else {
            return metrics.widthPixels;
        }
    }

    public static int getScreenWidth(Context context) {
        // Unlike getOrientedScreenWidth, this follows the current orientation: landscape 1080x1920
        // gives 1920.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Long side over short side, so the result is at least 1 in either orientation; 1080x1920
     * gives about 1.78. A zero dimension yields Infinity or NaN.
     */
    public static float getScreenAspectRatio(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Both sides are cast to float before dividing; integer division would give 1 for 1920
        // over 1080.
        final float aspectRatio = (float) Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) /
                (float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return aspectRatio;
    }
}
