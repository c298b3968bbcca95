/*
 * Builds a wrapped layout manager for a context: a GridLayoutManager inside a GridLayoutWrapper
 * for the GRID type, and otherwise a LinearLayoutManager inside a LinearLayoutWrapper.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.nhn.android.music.utils.DisplayUtils;

public class LayoutManagerFactory {

    public static LayoutManagerWrapper create(final Context context, final LayoutType layoutType) {
        return create(context, layoutType, 1);
    }

    public static LayoutManagerWrapper create(final Context context, final LayoutType layoutType, int columnCount) {
        // The grid's span count is the screen category value that DisplayUtils returns for this
        // context.
        int spanCount = DisplayUtils.getScreenCategory(context);

        switch (layoutType) {
            case GRID:
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
                return new GridLayoutWrapper(gridLayoutManager);
        }

        // Every layout type other than GRID reaches this vertical linear manager.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        return new LinearLayoutWrapper(linearLayoutManager);
    }
}
