/*
 * Vertical LinearLayout that gives itself full width and wrapped height with list view layout
 * params, like PaddedVerticalLinearLayout but without padding.
 */
package com.nhn.android.music.home.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

class VerticalLinearLayout extends LinearLayout {

    public VerticalLinearLayout(Context context) {
        this(context, null);
    }

    public VerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set after super, so it replaces any orientation from XML attributes.
        setOrientation(LinearLayout.VERTICAL);
    }
}
