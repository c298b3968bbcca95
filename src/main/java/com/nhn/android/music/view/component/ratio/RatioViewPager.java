/*
 * SafetyViewPager that feeds its specs through RatioView.Measurer. With the SQUARE default and
 * ratio 0, it is exactly as tall as the width it is offered. setRatio narrows it: 0.8 of 500px
 * gives 400 by 400.
 */
package com.nhn.android.music.view.component.ratio;

import android.content.Context;
import android.util.AttributeSet;

import com.nhn.android.music.view.component.SafetyViewPager;

/**
 * Pager that is square (by default) on the width it is offered, as the player's album art pager.
 */
public class RatioViewPager extends SafetyViewPager implements RatioView {

    private RatioType ratioType = RatioType.SQUARE;
    private float ratio;

    public RatioViewPager(Context context) {
        super(context);
    }

    public RatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both setters request layout, so pages are re-measured at the new size.
     */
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = Measurer.measure(ratioType, ratio, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }
}
