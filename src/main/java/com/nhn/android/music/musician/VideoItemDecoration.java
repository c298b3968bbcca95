/*
 * Grid decoration for musician home video items that reads side and inside margins in pixels once
 * from resources at construction, then applies them as horizontal offsets to items narrower than
 * the full span.
 */
package com.nhn.android.music.musician;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.recyclerview.GridItemDecoration;

public class VideoItemDecoration extends GridItemDecoration {
    private int sideMargin;
    private int insideMargin;

    public VideoItemDecoration() {
        Resources res = MusicApplication.getAppContext().getResources();

        sideMargin = res.getDimensionPixelSize(R.dimen.musician_home_video_side_margin);
        insideMargin = res.getDimensionPixelSize(R.dimen.musician_home_video_inside_margin);
    }

    @Override
    public void applyItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int adapterPosition,
            int spanCount, int spanIndex, int spanSize) {

        // Only items whose spanSize is below spanCount get offsets, and middle items get none.
        if (spanCount - spanSize > 0) {
            if (isFirstRow(spanIndex, spanSize, spanCount)) {
                outRect.left = sideMargin * 2;
                // Example with sideMargin 8 and insideMargin 6: a first-row item gets left 16 and
                // right 6, and a last-row item gets left 6 and right 16; the inside offset is
                // positive, unlike in the album decoration.
                outRect.right = insideMargin;
            } else if (isLastRow(spanIndex, spanSize, spanCount)) {
                outRect.left = insideMargin;
                outRect.right = sideMargin * 2;
            }
        }
    }
}
