/*
 * A stroke setting built through StrokeBuilder from a width and a color, exposing both through
 * getters over fields inherited from StrokeConfig.
 */
package com.nhn.android.music.utils;

/**
 * A plain stroke of the given width and color drawn around an image (by StrokeHelper); passed to
 * image requests as their stroke option.
 */
public class DividerDecoration extends StrokeConfig {

    public DividerDecoration(int strokeWidth, int strokeColor) {
        super(new StrokeBuilder().setStrokeWidth(strokeWidth).setStrokeColor(strokeColor));
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
