/*
 * Draws a bitmap and, when given a stroke of positive width, outlines its bounds in that stroke's
 * color. The paint is built once in the constructor, so draw only reads it. getStroke returns the
 * decoration the drawable was made with, even one whose width produced no paint.
 */
package com.nhn.android.music.view.component;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;

import com.nhn.android.music.utils.DividerDecoration;

/**
 * Drawable of a loaded image, with an optional stroke drawn along its edge. Views check for it to
 * know that their real image, not a placeholder, is showing.
 */
public class BitmapHolder extends BitmapDrawable {

    @Nullable
    private final DividerDecoration stroke;
    private final Paint strokePaint;

    public BitmapHolder(Bitmap bitmap) {
        this(bitmap, null);
    }

    public BitmapHolder(Bitmap bitmap, @Nullable DividerDecoration stroke) {
        // Uses the system resources, so the bitmap is scaled for the system display density.
        super(Resources.getSystem(), bitmap);
        this.stroke = stroke;
        if (stroke != null && stroke.getStrokeWidth() > 0) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(stroke.getStrokeWidth());
            strokePaint.setColor(stroke.getStrokeColor());
        } else {
            strokePaint = null;
        }
    }

    @Nullable
    public DividerDecoration getStroke() {
        return stroke;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (strokePaint != null) {
            Rect bounds = getBounds();
            // A stroke is centred on its path, so insetting by half its width keeps all of it
            // inside the bounds; a width of 4 is inset by 2.
            float half = strokePaint.getStrokeWidth() / 2f;
            canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half,
                    strokePaint);
        }
    }
}
