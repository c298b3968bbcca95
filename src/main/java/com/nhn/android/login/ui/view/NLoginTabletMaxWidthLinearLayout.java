/*
 * Caps the width this LinearLayout measures itself at to the max_width attribute, and leaves
 * narrower offered widths untouched.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nhn.android.login.R$styleable;

public class NLoginTabletMaxWidthLinearLayout extends LinearLayout {
    
    private final int maxWidth;
    
    public NLoginTabletMaxWidthLinearLayout(Context context) {
        super(context);
        maxWidth = 0;
    }
    
    public NLoginTabletMaxWidthLinearLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        
        // Without the attribute the default is Integer.MAX_VALUE, which never falls below the
        // offered width, so no cap applies; the code-only constructor uses 0, which onMeasure also
        // treats as no cap.
        maxWidth = getContext().obtainStyledAttributes(attrs, R$styleable.NLoginResourceMaxWidthLinearLayout).getDimensionPixelSize(R$styleable.NLoginResourceMaxWidthLinearLayout_nloginattr_max_width, Integer.MAX_VALUE);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        // Example: a 600 px cap offered 1080 px becomes a 600 px spec in the same mode, while an
        // offer of 480 px stays 480.
        if (maxWidth > 0 && maxWidth < measuredWidth) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
