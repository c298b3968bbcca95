/*
 * Draws an optional rectangular outline and background fill for a view, configured by a
 * StrokeConfig that can be read from styled attributes. The config's padding value is used as the
 * fill color. The fill Paint is created only when that value is nonzero, and the stroke Paint only
 * when strokeWidth is positive; the setters create either Paint on demand. updateBounds must run,
 * typically on layout, before drawFill or drawStroke, because nothing is drawn while bounds.right
 * is not positive.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.nhn.android.music.ResourceIds;

public class StrokeHelper {

    private Paint strokePaint;

    private Paint fillPaint;

    /**
     * This is the single rectangle shared by drawFill and drawStroke, and only updateBounds
     * changes it.
     */
    private Rect bounds = new Rect();

    private StrokeConfig style;

    public StrokeHelper(StrokeConfig style) {
        this.style = style;

        // style must be non-null; it is read here and mutated by the setters below.
        if (this.style.strokeWidth > 0) {
            initStrokePaint();
        }

        if (this.style.padding != 0) {
            initFillPaint();
        }
    }

    private static DrawType toDrawType(int value) {
        DrawType[] drawTypes = DrawType.values();

        // An index past the last DrawType yields null rather than a default.
        if (drawTypes.length > value) {
            return drawTypes[value];
        }

        return null;
    }

    public DrawType getDrawType() {
        return style.drawType;
    }

    public void drawStroke(Canvas canvas) {
        // Both a positive width and initialized bounds are required, so a width set to 0 later
        // stops drawing even though the Paint still exists.
        if (style.strokeWidth > 0 && bounds.right > 0) {
            canvas.drawRect(bounds, strokePaint);
        }
    }

    private void initStrokePaint() {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(false);
            strokePaint.setDither(true);
            strokePaint.setStrokeWidth(style.strokeWidth + 0.5f);
            strokePaint.setColor(style.strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    private void initFillPaint() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(false);
            fillPaint.setColor(style.padding);
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    public void drawFill(Canvas canvas) {
        if (style.padding != 0 && bounds.right > 0) {
            canvas.drawRect(bounds, fillPaint);
        }
    }

    public int getStrokeSize() {
        return style.strokeWidth;
    }

    public int getFillColor() {
        return style.padding;
    }

    public void setFillColor(@ColorInt int color) {
        // A color of 0 still creates the Paint, but drawFill skips drawing while the value is 0.
        style.padding = color;
        initFillPaint();
        fillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        style.strokeColor = color;
        // initStrokePaint runs first because the Paint does not exist when the helper was built
        // with a zero width.
        initStrokePaint();
        strokePaint.setColor(color);
    }

    public void setStrokeSize(int strokeSize) {
        style.strokeWidth = strokeSize;
        initStrokePaint();
        strokePaint.setStrokeWidth(style.strokeWidth + 0.5f);
    }

    /**
     * For a view at 0,0,100,50 with all insets 2 and a stroke of 4, the rectangle is set to
     * (2,2,94,44). The offset below then moves it to (4,4,96,46), so the centered stroke's outer
     * edge lands on the insets.
     */
    public void updateBounds(int left, int top, int right, int bottom) {
        int strokeSize = getStrokeSize();
        bounds.set(left + style.bounds.left, top + style.bounds.top, right - style.bounds.right - strokeSize,
                bottom - style.bounds.bottom - strokeSize);

        if (strokeSize > 0) {
            // bounds 값을 재계산 하므로 stroke를 좌표를 중앙의 원점으로 이동 시킨다.
            bounds.offset(strokeSize / 2, strokeSize / 2);
        }
    }

    public static boolean hasStrokeAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return false;
        }

        // This returns true when the size at index 7 is positive or the color at index 1 is
        // anything other than white.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Stroke, defStyle, 0);
        int size = ta.getDimensionPixelSize(7, 0);
        int color = ta.getColor(1, Color.WHITE);

        // The TypedArray is recycled right after reading, before any value is used, as the
        // framework requires.
        ta.recycle();

        return size > 0 || color != Color.WHITE;
    }

    public static StrokeConfig readStyle(Context context, AttributeSet attrs, int defStyle) {
        StrokeBuilder builder = new StrokeBuilder();

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Stroke, defStyle, 0);

            builder.strokeWidth = ta.getDimensionPixelSize(7, 0);
            builder.strokeColor = ta.getColor(2, Color.WHITE);
            builder.padding = ta.getColor(1, Color.TRANSPARENT);

            builder.bounds.left = ta.getDimensionPixelSize(4, 0);
            builder.bounds.top = ta.getDimensionPixelSize(6, 0);
            builder.bounds.right = ta.getDimensionPixelSize(5, 0);
            builder.bounds.bottom = ta.getDimensionPixelSize(3, 0);
            // An unknown stored value leaves drawType null.
            builder.drawType = toDrawType(ta.getInt(0, DrawType.NORMAL.ordinal()));

            ta.recycle();
        }

        // With null attrs, nothing is read, and the builder's own defaults end up in the config.
        return builder.build();
    }

    public enum DrawType {
        NORMAL, FOCUSED
    }
}
