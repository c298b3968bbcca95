/*
 * Draws the largest circle that fits the view, centred, filled with the layer's paint.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Circle that CircularRippleView scales out behind its image.
 */
public class RippleCircleView extends RippleLayer {

    public RippleCircleView(Context context, int color) {
        super(context, color);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        // Half the shorter side, so a 200 by 100 view gets radius 50 and the circle is never
        // clipped.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
