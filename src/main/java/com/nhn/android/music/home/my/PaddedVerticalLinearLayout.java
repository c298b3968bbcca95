/*
 * Vertical LinearLayout for use inside a list view, full width and wrapping its height, with
 * bottom padding equal to the mini player control panel height without its seekbar.
 */
package com.nhn.android.music.home.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

class PaddedVerticalLinearLayout extends LinearLayout {

    public PaddedVerticalLinearLayout(Context context) {
        this(context, null);
    }

    public PaddedVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // AbsListView.LayoutParams set the width and height used when the view sits directly
        // inside a list view.
        setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        int bottomPadding = getResources().
                getDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar);
        // Called after super, this replaces any padding from XML attributes, with zero on the
        // other three sides.
        setPadding(0, 0, 0, bottomPadding);
    }
}
