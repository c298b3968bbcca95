/*
 * Grid decoration for musician home album items that reads side and inside margins in pixels from
 * app resources once, at construction, and sets horizontal offsets by where GridItemDecoration
 * reports each item sits in its row.
 */
package com.nhn.android.music.musician;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.recyclerview.GridItemDecoration;

public class AlbumItemDecoration extends GridItemDecoration {
    private int sideMargin;
    private int insideMargin;

    public AlbumItemDecoration() {
        Resources res = MusicApplication.getAppContext().getResources();

        sideMargin = res.getDimensionPixelSize(R.dimen.musician_home_album_side_margin);
        insideMargin = res.getDimensionPixelSize(R.dimen.musician_home_album_inside_margin);
    }

    @Override
    public void applyItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int adapterPosition,
            int spanCount, int spanIndex, int spanSize) {

        // Offsets apply only when spanCount exceeds the item's spanSize; otherwise outRect is
        // left unchanged.
        if (spanCount - spanSize > 0) {
            if (isFirstRow(spanIndex, spanSize, spanCount)) {
                // The right offset is negative: with sideMargin 10 and insideMargin 4 this gives
                // left 20 and right -4, and the last-row branch mirrors it.
                outRect.left = sideMargin * 2;
                outRect.right = insideMargin * -1;
            } else if (isLastRow(spanIndex, spanSize, spanCount)) {
                outRect.right = sideMargin * 2;
                outRect.left = insideMargin * -1;
            } else {
                // The float product is truncated by the cast, so sideMargin 11 gives 8.25 and ends
                // up as 8 on each side.
                outRect.left = (int) (sideMargin * 0.75f);
                outRect.right = (int) (sideMargin * 0.75f);
            }
        }
    }
}
