/*
 * Maps the display's densityDpi to an image size bucket. Large screens get 300 or 480, split at
 * medium density; other screens step through thresholds from the highest down. Density defaults to
 * xhigh when display metrics are missing.
 */
package com.nhn.android.music.utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 이미지 버킷 사이즈(화면 밀도)를 정하는 로직입니다. 480, 420, 300, 240 과 같이 내림차순으로 사이즈가 배열되고 지정된 화면 밀도에 근접한 사이즈가
 * 선택됩니다.
 */
public class ScreenDensity {

    public static int getDensityBucket(Resources resources) {
        return getDensityBucket(resources, false);
    }

    public static int getDensityBucket(Resources resources, boolean greaterDensity) {

        int density = DisplayMetrics.DENSITY_XHIGH;
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        if (displayMetrics != null) {
            density = displayMetrics.densityDpi;
        }

        if (DeviceUtils.isLargeScreen(resources)) {
            return bucketForDensity(density);
        } else {
            // Example: a 560 dpi phone on API 23 or later with greaterDensity gets 900; without
            // the flag it falls through to the next test and gets 480. A 400 dpi phone gets 420,
            // and a 200 dpi phone gets 240.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && density >= 540 && greaterDensity) {
                return 900;
            } else if (density >= 480) {
                return 480;
            } else if (density > 320) {
                return 420;
            } else if (density > 240) {
                return 300;
            } else if (density > 160) {
                return 240;
            } else if (density > 120) {
                return 170;
            }

            // A density of 120 or less ends here with 300, not a smaller bucket.
            return 300;
        }

    }

    /**
     * 큰 화면에서는 medium 밀도 이상 혹은 이하로만 구분하여 사이즈를 반환합니다.
     */
    private static int bucketForDensity(int density) {
        // Example: a 120 dpi tablet gets 300, while any density from 160 upward gets 480.
        if (density < DisplayMetrics.DENSITY_MEDIUM) {
            return 300;
        } else {
            return 480;
        }
    }
}
