/*
 * Measures the status and navigation bars and pads views so they sit clear of translucent system
 * bars. The heights come from the platform's dimen resources where these exist. They fall back to
 * display metrics, or to the decor view's visible frame, for the top or given activity.
 */
package com.nhn.android.music.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nhn.android.music.ActivityTrackerFacade;

public class SystemBarUtils {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarHeightFromMetrics() {
        // Device version compare
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }

        // instantiate
        DisplayMetrics useableMetrics = new DisplayMetrics();
        DisplayMetrics realMetrics = new DisplayMetrics();
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity == null)
            return 0;

        // get metrics
        activity.getWindowManager().getDefaultDisplay().getMetrics(useableMetrics);
        // getRealMetrics needs API 17, hence the version check above. The gap between real and
        // usable height is taken as the bar height. For example, 1920 real and 1794 usable pixels
        // give 126.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

        // if no navigation bar
        if (realMetrics.heightPixels <= useableMetrics.heightPixels) {
            return 0;
        }

        int navBarHeight = realMetrics.heightPixels - useableMetrics.heightPixels;

        return navBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int height = 0;
        // The platform dimen is used only when hasNavigationBar says a bar is shown; otherwise the
        // result is 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            height = hasNavigationBar(context) ? resources.getDimensionPixelSize(resourceId) : 0;
        }

        return height;
    }

    public static int getNavigationBarHeightForActivity(Activity activity) {
        int navigationBarHeight = 0;

        try {
            navigationBarHeight = getNavigationBarHeight(activity);
        } catch (Exception e) {
            // If the resource lookup throws, 0 is returned at once and the window-frame fallback
            // is skipped.
            return navigationBarHeight;
        }

        // Fallback: the decor view's height minus the bottom of its visible frame, clamped at 0 so
        // a frame reaching past the view gives no negative height.
        if (navigationBarHeight == 0) {
            try {
                Window window = activity.getWindow();
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                // retrieve the actual height of the virtual nav key
                int hiddenHeight = window.getDecorView().getHeight() - rect.bottom;

                navigationBarHeight = Math.max(hiddenHeight, 0);
            } catch (Exception e) {
            }
        }

        return navigationBarHeight;
    }

    public static int getStatusBarHeight(Context context, int defaultValue) {
        // The default value is returned when the platform has no status_bar_height resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }

        return defaultValue;
    }

    public static int getStatusBarHeightDefault(Context context) {
        return getStatusBarHeight(context, 0);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        // The platform flag decides when it exists. Without it, a bar is assumed only when the
        // device has neither a hardware home key nor a hardware back key.
        if (id > 0) {
            return resources.getBoolean(id);
        }

        // Check for keys
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasBackKey && !hasHomeKey;
    }

    public static void applyBarMargins(View view) {
        if (view == null)
            return;

        if (!DeviceUtils.usesTranslucentSystemBars())
            return;

        Context context = view.getContext();
        final int navigationBarHeight = getNavigationBarHeight(context);
        final int statusBarHeight = getStatusBarHeightDefault(context);
        final boolean isLandscape = DisplayUtils.isLandscape(context);

        // The view's layout params must already be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // In landscape the navigation bar height is applied as a right margin; in portrait it is
        // applied as a bottom margin. The status bar height is always applied as the top margin.
        if (isLandscape) {
            lp.setMargins(0, statusBarHeight, navigationBarHeight, 0);
        } else {
            lp.setMargins(0, statusBarHeight, 0, navigationBarHeight);
        }

        view.setLayoutParams(lp);
    }
}
