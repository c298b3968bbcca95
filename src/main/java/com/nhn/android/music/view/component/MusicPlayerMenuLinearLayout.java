/*
 * Pads a LinearLayout on each side by a fraction of the display height in pixels. The fractions
 * are read from styled attributes when the view is built. They are applied once inflation
 * finishes, or again whenever applyPadding is called. Without attributes every ratio stays 0, so
 * all padding is 0.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nhn.android.music.ResourceIds;

public class MusicPlayerMenuLinearLayout extends LinearLayout {
    private float paddingLeftRatio;
    private float paddingTopRatio;
    private float paddingRightRatio;
    private float paddingBottomRatio;
    private int screenHeight;

    public MusicPlayerMenuLinearLayout(Context context) {
        this(context, null);
    }

    public MusicPlayerMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The height is read once, at construction, so later changes to the display are not
        // reflected unless the view is rebuilt.
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        if (attrs != null) {
            TypedArray paddingRatio = context.obtainStyledAttributes(attrs, ResourceIds.PaddingRatio, 0, 0);
            // The index mapping is bottom 0, left 1, right 2, top 3. An absent attribute yields 0.
            this.paddingLeftRatio = paddingRatio.getFloat(1, 0);     // left
            this.paddingTopRatio = paddingRatio.getFloat(3, 0);     // top
            this.paddingRightRatio = paddingRatio.getFloat(2, 0);    // right
            this.paddingBottomRatio = paddingRatio.getFloat(0, 0);   // bottom
            paddingRatio.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        applyPadding();
    }

    public void applyPadding() {
        // Each side is the display height times its ratio, truncated toward zero; for example, a
        // height of 1920 and a ratio of 0.05 give 96 px.
        int leftPadding = (int) (this.screenHeight * this.paddingLeftRatio);
        int topPadding = (int) (this.screenHeight * this.paddingTopRatio);
        int rightPadding = (int) (this.screenHeight * this.paddingRightRatio);
        int bottomPadding = (int) (this.screenHeight * this.paddingBottomRatio);

        // A negative ratio would give negative padding, so each side is clamped to at least 0.
        int leftPaddingX = Math.max(leftPadding, 0);
        int topPaddingX = Math.max(topPadding, 0);
        int rightPaddingX = Math.max(rightPadding, 0);
        int bottomPaddingX = Math.max(bottomPadding, 0);

        setPadding(leftPaddingX, topPaddingX, rightPaddingX, bottomPaddingX);
    }
}
