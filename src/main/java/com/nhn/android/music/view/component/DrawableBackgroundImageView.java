/*
 * View that draws one drawable inside a rectangle set through its setters. Width, height and
 * horizontal position can be changed separately, and each draw applies the current rectangle. The
 * rectangle starts at 0,0,0,0, so nothing shows until a size is given.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class DrawableBackgroundImageView extends View {
    private Drawable drawable;

    private Rect bounds = new Rect();

    public DrawableBackgroundImageView(Context context) {
        super(context);
    }

    public DrawableBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setImageWidth(int width) {
        // Only the right edge moves; the bottom stays where setDrawableSize last put it.
        bounds.set(bounds.left, bounds.top, bounds.left + width, bounds.bottom);
    }

    public int getImageWidth() {
        return bounds.width();
    }

    public void setDrawableSize(int width, int height) {
        bounds.set(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
    }

    /**
     * Moves the rectangle sideways and keeps its size: bounds (10, 0, 110, 50) with posX 30 become
     * (30, 0, 130, 50). None of the setters invalidate, so a change shows on the next draw.
     */
    public void setImagePosX(int posX) {
        int width = bounds.width();
        int height = bounds.height();

        int posY = bounds.top;
        bounds.set(posX, posY, posX + width, posY + height);
    }

    public int getImagePosX() {
        return bounds.left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }
}
