/*
 * FrameLayout that passes its parent's specs through RatioView.Measurer before measuring its
 * children. With FREE type and ratio 0, it measures exactly as a plain FrameLayout. A ratio of 0.5
 * with an exact 600px width makes it exactly 300px wide, with the parent's height spec kept.
 */
package com.nhn.android.music.view.component.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame sized by ratio, as RatioImageView is: free (laid out as usual) until its ratio type or
 * ratio is set, such as a grid cell that RatioGridLayout holds square at 1/columns of its width.
 */
public class RatioFrameLayout extends FrameLayout implements RatioView {

    private RatioType ratioType = RatioType.FREE;
    private float ratio;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRatioType(RatioType ratioType) {
        // Both setters request layout, so the new size applies on the next pass.
        this.ratioType = ratioType;
        requestLayout();
    }

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = Measurer.measure(ratioType, ratio, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }
}
