/*
 * Adds horizontal gaps around each RecyclerView item. The first item gets double spacing on its
 * left, the last gets double spacing on its right, and every other side gets single spacing. With
 * spacing 4 and three items, the left/right offsets are 8/4, 4/4 and 4/8, so neighbours sit 8
 * apart.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    final ScrollableCardAdapter adapter;
    private int spacing;

    ItemSpacingDecoration(ScrollableCardAdapter adapter, int spacing) {
        this.adapter = adapter;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        if (position == RecyclerView.NO_POSITION) {
            return;
        } else if (position == 0) {
            outRect.left = spacing * 2;
            outRect.right = spacing;
        } else if (position > 0 && position == state.getItemCount() - 1) {
            outRect.left = spacing;
            outRect.right = spacing * 2;
        } else {
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }
}
