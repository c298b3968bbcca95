/*
 * Passes the LayoutManagerWrapper calls to a LinearLayoutManager and reports a fixed span count.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.support.v7.widget.LinearLayoutManager;

public class LinearLayoutWrapper extends LayoutManagerWrapper<LinearLayoutManager> {

    public LinearLayoutWrapper(LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
    }

    @Override
    public int getSpanCount() {
        // A linear list lays out one item per row.
        return 1;
    }

    @Override
    public int getFirstVisiblePosition() {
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
