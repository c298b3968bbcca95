/*
 * GridLayout with no sizing logic of its own. addChildView adds any view with the given params,
 * and each cell's size comes from that cell's own onMeasure.
 */
package com.nhn.android.music.view.component.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * Grid whose cells are RatioViews sized as a fraction of the grid's width.
 */
public class RatioGridLayout extends GridLayout {

    public RatioGridLayout(Context context) {
        super(context);
    }

    public RatioGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChildView(View child, ViewGroup.LayoutParams params) {
        addView(child, params);
    }
}
