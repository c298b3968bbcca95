/*
 * Sets horizontal spacing for a row of new-album items in a RecyclerView. The first item gets a
 * fixed outer margin from a dimension resource on its left, and the last item gets it on its
 * right. Every inner edge gets the given spacing, so two neighbours end up 2 × spacing apart.
 */
package com.nhn.android.music.card.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.R;

class BrandNewAlbumItemDecoration extends RecyclerView.ItemDecoration {

    final BrandNewAlbumCategoryCard card;

    private int margin;

    private int spacing;

    public BrandNewAlbumItemDecoration(BrandNewAlbumCategoryCard card, int spacing) {
        this.card = card;
        // The outer margin is read once from resources; only the spacing is supplied by the
        // caller.
        this.margin = (int) card.getResources().getDimension(R.dimen.relation_card_tag_left_margin);
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView's no-position value for a view that is being removed or is not yet
        // bound; its offsets keep whatever super set.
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

}
