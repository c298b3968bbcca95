/*
 * Stores the builder's values at construction time. bounds is assigned by reference, so changes to
 * that Rect are seen by both objects.
 */
package com.nhn.android.music.utils;

import android.graphics.Rect;

import com.nhn.android.music.utils.StrokeHelper.DrawType;

public class StrokeConfig {

    DrawType drawType;
    int strokeWidth;
    int strokeColor;
    int padding;
    Rect bounds;

    public StrokeConfig(StrokeBuilder builder) {
        this.drawType = builder.drawType;
        this.strokeWidth = builder.strokeWidth;
        this.strokeColor = builder.strokeColor;
        this.padding = builder.padding;
        this.bounds = builder.bounds;
    }

}
