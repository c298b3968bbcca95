/*
 * RelativeLayout version of the auto layouts: each constructor adds the non-null view returned by
 * its matching create hook, and setViewMaps injects annotated fields.
 */
package com.nhn.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    boolean autoViewDisabled = false;

    public AutoRelativeLayout(Context context) {
        super(context);

        View view = createView(context);
        if (autoViewDisabled == false && view != null)
            addView(view);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = createViewFromAttributes(context, attrs);
        if (autoViewDisabled == false && view != null)
            addView(view);
    }

    /**
     * Only views already in the hierarchy can be found, so run it after the hook's child is added;
     * fields with no match keep their current values.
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
