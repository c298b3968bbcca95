/*
 * Converts density-independent pixels to physical pixels. One path uses the platform's TypedValue
 * conversion with a given context or resources; the other uses the application context's display
 * density and truncates to an int.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nhn.android.music.MusicApplication;

public class DimensionUtils {

	public static float dpToPixel(final float dp, final Context context) {
		return dpToPixel(dp, context.getResources());
	}

	public static float dpToPixel(final float dp, final Resources resources) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

    /**
     * dp -> px 단위 변환
     */
    public static int dpToPixel(float value) {
        DisplayMetrics metrics = MusicApplication.getAppContext().getResources().getDisplayMetrics();
        // 양수 값이 0px 로 잘리면 최소 1px 로 보정
        int pixel = (int)(metrics.density * value);
        // Truncation can turn a small positive value into zero. For example, 0.3dp at density 2.0
        // gives (int)0.6 = 0, so 1 is returned instead; zero and negative values pass through as
        // computed.
        return 0.0f < value && pixel == 0 ? 1 : pixel;
    }
}
