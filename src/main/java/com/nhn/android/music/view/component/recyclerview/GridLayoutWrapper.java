/*
 * Passes the LayoutManagerWrapper calls straight to a GridLayoutManager: span count, first and
 * last visible positions, and scrolling to a position with a pixel offset.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class GridLayoutWrapper extends LayoutManagerWrapper<GridLayoutManager> {

    public GridLayoutWrapper(GridLayoutManager gridLayoutManager) {
        super(gridLayoutManager);
    }

    @Override
    public int getSpanCount() {
        return getLayoutManager().getSpanCount();
    }

    @Override
    public int getFirstVisiblePosition() {
        // Returns the first visible item's position, or RecyclerView.NO_POSITION when nothing is
        // shown.
        return getLayoutManager().findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return getLayoutManager().findLastVisibleItemPosition();
    }

    @Override
    public void scrollToOffset(int position, int offset) {
        getLayoutManager().scrollToPositionWithOffset(position, offset);
    }
}
