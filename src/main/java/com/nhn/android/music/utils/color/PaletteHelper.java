/*
 * Reduces a bitmap to one representative colour. Palette extracts swatches from the bitmap scaled
 * down to an area of about 48×48 pixels, and averageSwatch blends them weighted by pixel count,
 * darkening the blend when it reads as light. Errors from the Palette library, including a method
 * missing at run time, become a null result instead of an exception.
 */
package com.nhn.android.music.utils.color;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;

import java.util.List;

/**
 * Palette(추출된 색) 관련 helper 함수들
 */
public class PaletteHelper {

    /**
     * 주어진 bitmap으로 부터 Palette.Swatch를 추출
     *
     * @param bitmap bitmap
     * @return 현재 bitmap의 평균 색에 대한 swatch. 얻어 내지 못한다면 null을 반환.
     */
    @Nullable
    public static Palette.Swatch extractSwatch(Bitmap bitmap) {
        // The true argument reaches averageSwatch as isDarker, so a light average is darkened.
        return extractSwatchOrNull(bitmap, true);
    }

    @Nullable
    private static Palette.Swatch extractSwatchOrNull(Bitmap bitmap, boolean isLight) {
        if (bitmap == null) {
            return null;
        }

        try {
            Palette palette = Palette.from(bitmap).resizeBitmapArea(48 * 48).generate();

            List<Palette.Swatch> swatches = palette.getSwatches();
            Palette.Swatch swatch = averageSwatch(swatches, isLight);

            return swatch;
        } catch (RuntimeException e) {
        } catch (NoSuchMethodError e) {
        }

        return null;
    }

    /**
     * swatch들의 색을 population으로 가중 평균한 swatch를 반환한다.
     * isDarker가 true이고 평균 색이 밝다면 어둡게 변경한다.
     */
    @Nullable
    private static Palette.Swatch averageSwatch(List<Palette.Swatch> swatches, boolean isDarker) {
        if (swatches == null) {
            return null;
        }

        int accumulatedColorCount = 0;
        int accumulatedR = 0;
        int accumulatedG = 0;
        int accumulatedB = 0;

        for (Palette.Swatch swatch : swatches) {
            int rgb = swatch.getRgb();

            int population = swatch.getPopulation();
            // Example: a red swatch (255,0,0) with population 3 and a blue one (0,0,255) with
            // population 1 give totals R 765, B 255 and count 4, so the average rounds to
            // (191,0,64).
            accumulatedColorCount += population;

            accumulatedR += Color.red(rgb) * population;
            accumulatedG += Color.green(rgb) * population;
            accumulatedB += Color.blue(rgb) * population;
        }

        // With an empty list the count stays 0, each float division gives NaN and Math.round turns
        // it into 0, so the result is opaque black with population 0.
        int accumulatedRGB = Color.argb(0xFF, Math.round(accumulatedR / (float) accumulatedColorCount),
                Math.round(accumulatedG / (float) accumulatedColorCount),
                Math.round(accumulatedB / (float) accumulatedColorCount));

        if (isDarker && ColorHelper.isLight(accumulatedRGB)) {
            accumulatedRGB = ColorHelper.darkenIfLight(accumulatedRGB);
        }

        Palette.Swatch average = new Palette.Swatch(accumulatedRGB, accumulatedColorCount);

        return average;
    }
}
