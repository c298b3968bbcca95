/*
 * Margin layout parameters carrying a gravity value that defaults to left and top.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class GravityLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity = Gravity.LEFT | Gravity.TOP;

    public GravityLayoutParams(int width, int height) {
        super(width, height);
    }

    public GravityLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * Gravity is not copied from the given parameters and stays left and top.
     */
    public GravityLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }
}
