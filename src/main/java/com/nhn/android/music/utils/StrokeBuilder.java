/*
 * Fluent builder whose setters return this for chaining. padding and bounds have no setters and
 * keep their defaults of 0 and an empty Rect.
 */
package com.nhn.android.music.utils;

import android.graphics.Color;
import android.graphics.Rect;

import com.nhn.android.music.utils.StrokeHelper.DrawType;

public class StrokeBuilder {
    int strokeWidth = 0;
    int strokeColor = Color.WHITE;
    int padding = 0;
    Rect bounds = new Rect();
    DrawType drawType = DrawType.NORMAL;

    public StrokeBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public StrokeBuilder setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public StrokeBuilder setDrawType(DrawType drawType) {
        this.drawType = drawType;
        return this;
    }

    /**
     * Each call creates a new StrokeConfig, but every config built here shares the builder's Rect
     * instance.
     */
    public StrokeConfig build() {
        return new StrokeConfig(this);
    }
}
