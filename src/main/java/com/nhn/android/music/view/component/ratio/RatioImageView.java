/*
 * AppCompatImageView whose measure specs go through RatioView.Measurer and whose onDraw can paint
 * a solid colour over the drawn image. With the SQUARE default and ratio 0, a 300px wide offer
 * gives a 300 by 300 view.
 */
package com.nhn.android.music.view.component.ratio;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Square image (by default) sized from the width it is offered, with an optional colour filled
 * over the image, such as a dim layer.
 */
public class RatioImageView extends AppCompatImageView implements RatioView {

    private RatioType ratioType = RatioType.SQUARE;
    private float ratio;
    /**
     * ARGB colour drawn after the image, so a partly transparent value tints the image rather than
     * hiding it.
     */
    private int fillColor;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType;
        requestLayout();
    }

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * 0 draws no fill.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        // Only a redraw is needed, because the size does not depend on the colour.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = Measurer.measure(ratioType, ratio, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fillColor != 0) {
            canvas.drawColor(fillColor);
        }
    }
}
