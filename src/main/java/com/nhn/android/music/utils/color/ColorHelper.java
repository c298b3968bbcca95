package com.nhn.android.music.utils.color;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

/**
 * Color에 대한 기본적인 동작들을 가진 유틸 클래스.
 */
public class ColorHelper {
    /**
     * Threshold on the 0 to 1 luminance scale; colors above it count as light.
     */
    private static final double DEFAULT_MAX_LUMINANCE = 0.7f;

    /**
     * 색의 밝기를 반환한다.
     *
     * @param color 색
     * @return 밝기
     */
    public static double luminance(int color) {
        double red = Color.red(color);
        double green = Color.green(color);
        double blue = Color.blue(color);

        // Weighted sum of the channels scaled to 0..1; for example, pure white gives 1.0 and pure
        // red gives 0.299.
        double c = (0.299 * red + 0.587 * green + 0.114 * blue) / 255.0;

        return c;
    }


    public static boolean isLight(int color) {
        return isLuminanceAbove(color, DEFAULT_MAX_LUMINANCE);
    }

    /**
     * 색의 밝기가 주어진 luminance보다 밝다면 true를 반환한다.
     *
     * @param color 대상이 되는 색
     * @param luminance 비교될 밝기
     * @return 대상 밝기가 비교될 밝기보다 더 밝다면 true를 반환
     */
    public static boolean isLuminanceAbove(int color, double luminance) {
        double luminanceOfColor = luminance(color);

        // Strictly greater than, so a color exactly at the threshold is not light.
        return luminanceOfColor > luminance;
    }

    /**
     * 주어진 color에 alpha 값을 설정한다.
     *
     * @param color 대상 color
     * @param alpha 0.0f에서 1.0f 사이의 수
     * @return 새로운 alpha값이 설정된 color
     */
    public static int withAlpha(int color, float alpha) {
        // Alpha is truncated, not rounded; for example, 0.5f gives 127, not 128.
        return ColorUtils.setAlphaComponent(color, (int) (alpha * 255f));
    }

    /**
     * 색의 밝기가 DEFAULT_MAX_LUMINANCE를 넘으면 어둡게 한 값을 반환
     *
     * @param color 대상 색
     * @return 주어진 색보다 어두운 색
     */
    public static int darkenIfLight(int color) {
        return darkenTo(color, (float) DEFAULT_MAX_LUMINANCE);
    }

    /**
     * 색의 밝기가 지정된 rate를 넘으면 어둡게 변경한다.
     *
     * @param color       대상 색
     * @param limitedRate 색을 어둡게 변경할 임계치
     * @return 주어진 색보다 어두운 색
     */
    public static int darkenTo(int color, float limitedRate) {

        double currentLuminance = luminance(color);

        // The comparison uses the weighted RGB luminance, but the darkening below scales the HSL
        // lightness, so the result only approaches limitedRate and is not exactly equal to it.
        if (currentLuminance > limitedRate) {
            float[] hsl = new float[3];

            ColorUtils.colorToHSL(color, hsl);

            // convert to decrease luminance
            float ratio = (float) (limitedRate / currentLuminance);

            hsl[2] = hsl[2] * ratio;

            return ColorUtils.HSLToColor(hsl);
        } else {
            return color;
        }
    }

    public static int parseColorSafe(String color) {
        // -1 is returned for unparseable input, which equals opaque white (0xFFFFFFFF), so callers
        // cannot tell a failure from real white.
        int itemColor = -1;

        try {
            itemColor = Color.parseColor(color);
        } catch (Exception e) {
        }

        return itemColor;
    }
}
