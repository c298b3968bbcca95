/*
 * Vertical grid layout manager that, after each layout pass, shows or hides its fast scroller
 * depending on whether every item fits on screen. It rejects a null scroller and forwards enable
 * requests to it. Visibility is only reconsidered when the first visible position is 0 or nothing
 * is visible; in any other case the last decided visibility stays.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class FastScrollGridLayoutManager extends GridLayoutManager {
    private final RecyclerViewFastScroller fastScroller;

    public FastScrollGridLayoutManager(Context context, int spanCount,
                                       RecyclerViewFastScroller fastScroller) {
        super(context, spanCount);
        setOrientation(GridLayoutManager.VERTICAL);
        if (fastScroller == null) {
            throw new IllegalArgumentException("Invalid argument");
        }
        this.fastScroller = fastScroller;
    }

    public void setFastScrollEnabled(boolean fastScrollEnabled) {
        this.fastScroller.setEnabledFastScroll(fastScrollEnabled);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                                 RecyclerView.State state) {
        // Visible positions are only valid after the superclass has laid out the children.
        super.onLayoutChildren(recycler, state);
        int firstVisible = findFirstVisibleItemPosition();
        // The fit check runs only at the top of the list: if positions 0 to 11 are visible, 12
        // total items gives 12 <= 12 and hides the scroller, while 40 items keep it visible.
        switch (firstVisible) {
            case 0:
                int lastVisible = findLastVisibleItemPosition();
                int visibleChildCount = lastVisible - firstVisible + 1;
                int totalItemCount = getItemCount();
                int visibility = RecyclerView.VISIBLE;
                if (totalItemCount <= visibleChildCount) {
                    visibility = RecyclerView.GONE;
                }
                fastScroller.setVisibility(visibility);
                break;
            // With no visible item, for example an empty adapter, the scroller is hidden.
            case RecyclerView.NO_POSITION:
                fastScroller.setVisibility(RecyclerView.GONE);
                break;
        }
    }
}
