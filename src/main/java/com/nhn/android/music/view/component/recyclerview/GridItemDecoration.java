/*
 * Computes item offsets only for rows laid out by a GridLayoutManager and leaves the actual
 * spacing to subclasses. getItemOffsets zeroes the rectangle and skips non-grid managers and
 * header or footer rows. For every other row it passes applyItemOffsets the adapter position, the
 * grid's span count, and the item's span index and span size. The row helpers let subclasses test
 * for the first or last item.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class GridItemDecoration extends RecyclerView.ItemDecoration {

    private void resetOffsets(Rect outRect) {
        outRect.left = 0;
        outRect.top = 0;
        outRect.right = 0;
        outRect.bottom = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            resetOffsets(outRect);
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int viewType = gridLayoutManager.getItemViewType(view);
        if (viewType == ViewType.TYPE_HEADER || viewType == ViewType.TYPE_FOOTER) {
            resetOffsets(outRect);
            return;
        }

        int adapterPosition = gridLayoutManager.getPosition(view);
        // Offsets are zeroed before delegating, so applyItemOffsets only needs to set the sides it
        // uses.
        resetOffsets(outRect);
        applyItemOffsets(outRect, view, parent, state,
                adapterPosition,
                gridLayoutManager.getSpanCount(),
                ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex(),
                ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize());
    }

    abstract public void applyItemOffsets(final Rect outRect,
                                          final View view,
                                          final RecyclerView parent,
                                          final RecyclerView.State state,
                                          final int adapterPosition,
                                          final int spanCount,
                                          final int spanIndex,
                                          final int spanSize);

    protected boolean isFirstRow(final int position, final int spanCount, final int itemCount) {
        // True only for position 0 when itemCount divided by spanCount in integer division is not
        // 1. With 2 spans, 4 items gives 2 and returns true, while 3 items gives 1 and returns
        // false.
        return position == 0 && itemCount / spanCount != 1;
    }

    protected boolean isLastRow(final int position, final int spanCount, final int itemCount) {
        // Same rule as isFirstRow, applied to the last position, itemCount - 1.
        return position == itemCount - 1 && itemCount / spanCount != 1;
    }
}
