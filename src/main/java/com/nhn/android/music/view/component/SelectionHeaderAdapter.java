/*
 * Builds its header views once, in the constructor, through the subclass's createItems, then
 * serves them by position. A position at or past the count yields null instead of an item.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.annotation.LayoutRes;

public abstract class SelectionHeaderAdapter<T extends AbsSelectionHeaderView> implements SelectionHeaderHost<T> {

    private T[] items;

    public SelectionHeaderAdapter(Context context) {
        items = createItems(context);
    }

    /**
     * Runs from the base constructor, before the subclass's own field initializers, so
     * implementations cannot rely on those fields.
     */
    public abstract T[] createItems(Context context);

    @Override
    public T getHeaderAt(int position) {
        // Only the upper bound is checked, so callers pass a non-negative position.
        if (getCount() > position) {
            return items[position];
        }

        return null;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @LayoutRes
    protected int getLayoutRes() {
        return 0;
    }

    public void setSelectionEnabled(boolean enabled) {
    }

    public void refresh() {}

    public T[] getItems() {
        return items;
    }
}
