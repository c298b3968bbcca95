/*
 * FrameLayout whose two constructors each ask an overridable hook (createView or
 * createViewFromAttributes, both returning null here) for a child view and add it only when it is
 * non-null.
 */
package com.nhn.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {
    boolean autoViewDisabled = false;

    public AutoFrameLayout(Context context) {
        super(context);

        View view = createView(context);
        if (autoViewDisabled == false && view != null)
            addView(view);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = createViewFromAttributes(context, attrs);
        if (autoViewDisabled == false && view != null)
            addView(view);
    }

    /**
     * Called during construction, so an override runs before its own subclass's field initializers
     * and constructor body.
     */
    protected View createView(Context context) {
        return null;
    }

    protected View createViewFromAttributes(Context context, AttributeSet attrs) {
        return null;
    }
}
