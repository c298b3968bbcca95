/*
 * Sets horizontal spacing for genre tiles in a RecyclerView. The first item gets the given outer
 * margin on its left and the last item on its right. Every inner edge gets the given spacing, so
 * neighbouring tiles are 2 × spacing apart.
 */
package com.nhn.android.music.card.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GenreMenuItemDecoration extends RecyclerView.ItemDecoration {
    final GenreMenuCard card;

    public GenreMenuItemDecoration(GenreMenuCard card, int spacing, int margin) {
        this.card = card;
        this.spacing = spacing;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView's no-position value; such views keep the offsets super set.
        if (itemPosition == -1) {
            return;
        }
        if (itemPosition == 0) {
            outRect.left = margin;
            outRect.right = spacing;
        } else if (itemPosition > 0 && itemPosition == state.getItemCount() - 1) {
            outRect.left = spacing;
            outRect.right = margin;
        } else {
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }

    /**
     * Outer margin at the list ends; both values are fixed at construction.
     */
    private int margin;

    private int spacing;
}
