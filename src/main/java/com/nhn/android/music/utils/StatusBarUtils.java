/*
 * Applies a status-bar style and background color to a window. An integer style chooses whether
 * the layout extends under the status bar (styles 2 and 3) and whether icons are drawn dark
 * (styles 1 and 3, from M). The flags are written to the decor view in one call, which replaces
 * any earlier system UI flags. When DeviceUtils reports a particular vendor and that vendor's
 * version property reads 6 or above, dark icons are also requested through a window method found
 * by reflection, and a fixed color is used if that request fails.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.nhncorp.nelo2.android.NeloLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static int getScrimColor() {
        return Color.parseColor("#33000000");
    }

    public static int getDefaultStatusBarColor() {
        // From M, the bar is white because dark icons can be requested. Earlier versions, where
        // the light status-bar flag does not exist, get a fixed darker color.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Color.WHITE : Color.parseColor("#BFBFBF");
    }

    public static void setStatusBarStyle(Window window, int style) {
        setStatusBarStyle(window, style, getDefaultStatusBarColor());
    }

    @SuppressLint("SwitchIntDef")
    public static void setStatusBarStyle(Window window, int style, int color) {
        // Null windows and platforms before Lollipop are left untouched, since setStatusBarColor
        // needs Lollipop.
        if (window == null) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        // 스테이터스 바 관련설정
        int flagBase = 0;
        // Style 3 on M gives LAYOUT_STABLE, LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR; below M the
        // light flag is dropped. Style 1 gives only the light flag, and any other style gives 0,
        // which clears all flags.
        switch (style) {
            case 2:
            case 3:
                // 상태바 영역까지 레이아웃 확장
                flagBase = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                break;

            default:
                break;
        }

        /**
         * M 이상 버전들의 경우
         */
        if ((style == 1 || style == 3) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 글자 검게
             flagBase |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        // RuntimeExceptions from the window calls are caught and logged, not passed to the caller.
        try {
            // 배경 색상 설정
            window.setStatusBarColor(color);

            final View decorView = window.getDecorView();

            if (decorView != null) {
                decorView.setSystemUiVisibility(flagBase);
            }

            // The vendor path runs only when the light flag was actually set, that is, style 1 or
            // 3 on M or later.
            if ((flagBase & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 &&
                    DeviceUtils.isXiaomi() &&
                    isMiuiDarkModeSupported()) {

                if (!setMiuiDarkMode(window, true)) {
                    // miui 인데, 다크모드 사용 못하는 경우 배경을 회색으로 변경한다.
                    window.setStatusBarColor(Color.parseColor("#BFBFBF"));
                }
            }
        } catch (RuntimeException e) {
            NeloLog.error("ACTIVITY_WINDOW_STATUS", Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the vendor's dark-mode flag constant and calls setExtraFlags(value, mask) with that
     * flag as the mask, so a value of 0 clears it. Any reflection failure returns false.
     */
    private static boolean setMiuiDarkMode(Window window, boolean darkModeEnable) {
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, darkModeEnable ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    //getprop ro.miui.ui.version.name
    private static boolean isMiuiDarkModeSupported() {
        boolean ret = false;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            String versionName = (String) method.invoke(null, "ro.miui.ui.version.name");
            // Strips v or V from the version property, so "V10" becomes 10 and passes the check. A
            // missing, null or non-numeric value throws inside the try and gives false.
            int miuiDigit = Integer.parseInt(versionName.replaceAll("[vV]", ""));

            ret = miuiDigit >= 6;
        } catch (Exception e) {
        }
        return ret;

    }
}
