/*
 * LinearLayout that adds the child built by createView or createViewFromAttributes, when non-null,
 * during construction, and can fill its own @InjectView fields through setViewMaps.
 */
package com.nhn.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    boolean autoViewDisabled = false;

    public AutoLinearLayout(Context context) {
        super(context);

        View view = createView(context);
        if (autoViewDisabled == false && view != null)
            addView(view);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = createViewFromAttributes(context, attrs);
        if (autoViewDisabled == false && view != null)
            addView(view);
    }

    /**
     * Passes the layout's Context as ViewInjector's base, so that Context must be an Activity
     * whenever an annotated field relies on its name for the id.
     */
    public void setViewMaps() {
        ViewInjector.injectViews(getContext(), this);
    }

    public View createView(Context context) {
        return null;
    }

    public View createViewFromAttributes(Context context, AttributeSet attrs) {
        return null;
    }

}
