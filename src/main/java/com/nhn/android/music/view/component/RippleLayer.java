/*
 * Base view that owns an anti-aliased fill paint in one colour, lets the platform draw the view
 * first on each draw, then lets the subclass paint its shape over it with that paint.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One layer of a CircularRippleView, filled with the ripple colour; subclasses give its shape.
 */
public abstract class RippleLayer extends View {

    /**
     * Shared with subclasses; style and colour are set once in the constructor.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleLayer(Context context, int color) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawShape(canvas);
    }

    protected abstract void drawShape(Canvas canvas);
}
