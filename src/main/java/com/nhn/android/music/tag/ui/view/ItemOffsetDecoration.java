/*
 * Adds horizontal spacing only at the two ends of a RecyclerView list, the left edge of the first
 * item and the right edge of the last. Inner items keep the zero offsets left by the base call.
 */
package com.nhn.android.music.tag.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    final PopularDjContainerViewBinderNew container;

    ItemOffsetDecoration(PopularDjContainerViewBinderNew container, int spacing) {
        this.container = container;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int childPosition = parent.getChildAdapterPosition(view);

        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // With a single item, position 0 is also the last, but only the left spacing is applied
        // because of this early return.
        if (childPosition == 0) {
            outRect.left = spacing;
            return;
        }

        if (childPosition == state.getItemCount() - 1) {
            outRect.right = spacing;
            return;
        }
    }
}
