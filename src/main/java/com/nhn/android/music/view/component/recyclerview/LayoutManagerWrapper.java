/*
 * Wraps a RecyclerView layout manager behind one set of calls for span count, visible positions
 * and offset scrolling, so grid and list managers can be queried alike. The static helpers
 * classify a manager as GRID or LINEAR and pick the matching wrapper subclass, and the constructor
 * records that classification.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LayoutManagerWrapper<T extends RecyclerView.LayoutManager> {

    private LayoutType layoutType;

    private T layoutManager;

    public LayoutManagerWrapper(T layoutManager) {
        this.layoutManager = layoutManager;
        this.layoutType = getLayoutType(layoutManager);
    }

    /**
     * Only a GridLayoutManager maps to GRID; every other manager reports LINEAR.
     */
    public static LayoutType getLayoutType(final RecyclerView.LayoutManager layoutManager) {
        LayoutType layoutType = LayoutType.LINEAR;

        if (layoutManager instanceof GridLayoutManager) {
            layoutType = LayoutType.GRID;
        }

        return layoutType;
    }

    public static LayoutManagerWrapper wrap(final RecyclerView.LayoutManager layoutManager) {
        LayoutType layoutType = getLayoutType(layoutManager);
        switch (layoutType) {
            case GRID:
                return new GridLayoutWrapper((GridLayoutManager) layoutManager);
            default:
                // Anything that is not a grid is cast to LinearLayoutManager, so the manager must
                // be one or a subclass of it, or the cast throws.
                return new LinearLayoutWrapper((LinearLayoutManager) layoutManager);

        }
    }

    public T getLayoutManager() {
        return layoutManager;
    }

    /**
     * span count.
     */
    public abstract int getSpanCount();

    /**
     * first visible layout index.
     */
    public abstract int getFirstVisiblePosition();

    /**
     * last visible layout index.
     */
    public abstract int getLastVisiblePosition();

    /**
     * scroll to offset.
     */
    public abstract void scrollToOffset(int offset, int scrollOffset);
}
