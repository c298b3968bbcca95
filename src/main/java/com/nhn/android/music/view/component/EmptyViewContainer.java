/*
 * A vertical LinearLayout that finds an OrientationEmptyView and two spacer views among its
 * inflated children and passes an EmptyViewBuilder on to them. The empty view receives the
 * builder, and the spacers take its top and bottom margins as their heights. The children are
 * found only in onFinishInflate, so a setEmptyView call made before then reaches none of them,
 * though it still reads the builder's margins.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.orientation.OrientationEmptyView;

public class EmptyViewContainer extends LinearLayout {
    private OrientationEmptyView emptyView;
    private View paddingTopView;
    private View paddingBottomView;

    public EmptyViewContainer(Context context) {
        this(context, null);
    }

    public EmptyViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any of the three may be missing from the layout; setEmptyView checks each one for null.
        emptyView = (OrientationEmptyView) findViewById(R.id.empty_view);
        paddingTopView = findViewById(R.id.empty_padding_top_view);
        paddingBottomView = findViewById(R.id.empty_padding_bottom_view);
    }

    public OrientationEmptyView getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(EmptyViewBuilder builder) {
        if (emptyView != null) {
            emptyView.setEmptyView(builder);
        }

        // A margin of zero or less keeps the spacer's current layout params, so it keeps the
        // height from XML or from an earlier call.
        if (paddingTopView != null && builder.getTopMargin() > 0) {
            paddingTopView.setLayoutParams(
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, builder.getTopMargin()));
        }

        if (paddingBottomView != null && builder.getBottomMargin() > 0) {
            paddingBottomView.setLayoutParams(
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, builder.getBottomMargin()));
        }
    }
}
