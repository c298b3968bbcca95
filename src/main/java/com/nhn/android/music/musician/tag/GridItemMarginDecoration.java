/*
 * Adds a horizontal margin to grid items. The margin is read once from the app resources when the
 * decoration is built, and the per-item test is delegated to the base class's row checks.
 */
package com.nhn.android.music.musician.tag;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.recyclerview.GridItemDecoration;

public class GridItemMarginDecoration extends GridItemDecoration {
    private int margin;

    public GridItemMarginDecoration() {
        margin = MusicApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.musician_artist_grid_item_margin);
    }

    @Override
    public void applyItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state, int dataPosition, int spanCount, int spanIndex, int requestedSpanSize) {
        // Items the base class reports as first row get the margin on the left, last-row items on
        // the right, and all others get no offset from this class.
        if (isFirstRow(spanIndex, requestedSpanSize, spanCount)) {
            outRect.left = margin;
        } else if (isLastRow(spanIndex, requestedSpanSize, spanCount)) {
            outRect.right = margin;
        }
    }
}
