/*
 * Single-row adapter that shows one placeholder view, inflated at construction, in a list with
 * nothing else to show. setState takes an EmptyViewBuilder and applies its gravity, resizability,
 * content and background. getView then sizes the placeholder from the parent's height, either to
 * fill the whole list or only the space left below its current last child. The row is disabled, so
 * it cannot be tapped.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.orientation.OrientationEmptyView;

public class EmptyViewAdapter extends BaseAdapter {

    private OrientationEmptyView orientationEmptyView;
    private View emptyView;
    private int baseHeight;
    private EmptyViewBuilder state;

    public EmptyViewAdapter(Context context) {
        this(context, 0);
    }

    public EmptyViewAdapter(Context context, @LayoutRes int layoutResId) {
        // A resource id of 0 or less uses the default layout; a custom layout needs views with the
        // ids empty_list and orientation_empty_view.
        View root = layoutResId > 0 ?
                LayoutInflater.from(context).inflate(layoutResId, null, false) :
                LayoutInflater.from(context).inflate(R.layout.listitem_empty_view, null, false);

        emptyView = root.findViewById(R.id.empty_list);
        orientationEmptyView = (OrientationEmptyView) root.findViewById(R.id.orientation_empty_view);
        baseHeight = context.getResources().getDimensionPixelSize(R.dimen.empty_view_base_height);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int parentHeight = parent.getHeight();
        int remainHeight;

        // Space below the last visible child, minus 1: a parent of 1000 with the last child's
        // bottom at 600 gives 399.
        if (parent.getChildCount() > 0)
            remainHeight = parent.getHeight() - parent.getChildAt(parent.getChildCount() - 1).getBottom() - 1;
        else remainHeight = parent.getHeight() - 1;

        // Without a state, or when the state asks to fill the remaining space, only the leftover
        // height is used.
        if (state != null && !state.isFillRemainingSpace()) {
            emptyView.setMinimumHeight(parentHeight);

            int viewHeight = parentHeight - state.getOffset();

            // Inner height is the parent height minus the state offset, floored at baseHeight:
            // parent 1000 with offset 200 gives 800; parent 400 with offset 200 and base 300 gives
            // 300.
            if (viewHeight < baseHeight)
                orientationEmptyView.setMinimumHeight(baseHeight);
            else
                orientationEmptyView.setMinimumHeight(parentHeight - state.getOffset());
        } else {
            emptyView.setMinimumHeight(remainHeight);
        }

        // The same view is returned for every call, whatever convertView holds.
        convertView = emptyView;
        emptyView.requestLayout();

        return convertView;
    }

    private void applyGravity(int precedence) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) orientationEmptyView.getLayoutParams();
        if (lp == null) return;

        // 1 aligns to the top, 2 centers, 3 aligns to the bottom; other values add no rule.
        switch (precedence) {
            case 1:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 3:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
        }

        orientationEmptyView.setLayoutParams(lp);
    }

    /**
     * Dereferences the builder at once, so a null builder is not accepted.
     */
    public void setState(EmptyViewBuilder emptyViewBuilder) {
        this.state = emptyViewBuilder;
        applyGravity(emptyViewBuilder.getPrecedence());
        orientationEmptyView.setResizable(emptyViewBuilder.isResizable());
        orientationEmptyView.setEmptyView(emptyViewBuilder);

        if (emptyViewBuilder.getBackgroundColor() == 0) {
            emptyView.setBackgroundResource(R.drawable.white);
        } else {
            emptyView.setBackgroundResource(R.drawable.c_e1e5e6);
        }
    }

    public EmptyViewBuilder getState() {
        return state;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
