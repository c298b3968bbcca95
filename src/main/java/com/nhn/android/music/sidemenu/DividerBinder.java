/*
 * Divider row between the primary and secondary menu rows: a static factory inflates its layout,
 * and the binder fills in nothing because the row carries no data.
 */
package com.nhn.android.music.sidemenu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.ListItem;
import com.nhn.android.music.view.component.binder.SingleItemListener;

public class DividerBinder extends SingleItemListener<ListItem> {
    private final DividerViewHolder viewHolder;

    public DividerBinder(DividerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static DividerViewHolder createViewHolder(ViewGroup parent) {
        return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_menu_divider, parent, false));
    }

    /**
     * No data reaches this row; everything it shows comes from the inflated layout.
     */
    @Override
    protected void onBindItem(ListItem item) {

    }
}
