/*
 * A vertical LinearLayoutManager that, after each layout pass, shows a fast scroller only while
 * the list sits at its top and holds at least 50 items, more than fit on screen.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.view.component.recyclerview.fastscroller.RecyclerViewFastScroller;

public class FastScrollerLayoutManager extends LinearLayoutManager {

    private final RecyclerView.Adapter adapter;
    private final RecyclerViewFastScroller fastScroller;

    public FastScrollerLayoutManager(Context context, RecyclerView.Adapter adapter, RecyclerViewFastScroller fastScroller) {
        super(context);

        setOrientation(LinearLayoutManager.VERTICAL);

        // Both are required, since onLayoutChildren and setFastScrollEnabled use them without null
        // checks.
        if (adapter == null || fastScroller == null) {
            throw new IllegalArgumentException("Invalid argument");
        }

        this.adapter = adapter;
        this.fastScroller = fastScroller;
    }

    public void setFastScrollEnabled(boolean enabled) {
        fastScroller.setEnabledFastScroll(enabled);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Visibility is decided only when item 0 is the first visible one; at other positions it
        // keeps its last state. Example: 60 items with 0 to 11 visible gives 12 visible, 60 > 12
        // and 60 ≥ 50, so it shows; 40 items gives GONE. A first position of -1 means nothing is
        // laid out, so it is hidden.
        final int firstVisiblePos = findFirstVisibleItemPosition();
        if (firstVisiblePos == 0) {
            final int lastVisiblePos = findLastVisibleItemPosition();
            final int visibleDataCount = lastVisiblePos - firstVisiblePos + 1;
            final int totalDataCount = adapter.getItemCount();
            final boolean enabled = totalDataCount > visibleDataCount;
            fastScroller.setVisibility(enabled && totalDataCount >= 50 ? View.VISIBLE : View.GONE);
        } else if (firstVisiblePos == -1) {
            fastScroller.setVisibility(View.GONE);
        }
    }
}
