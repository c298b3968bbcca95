/*
 * Holder for the divider row, typed with an Object payload. Asking it for a listener always yields
 * a new DividerBinder tied to this holder.
 */
package com.nhn.android.music.sidemenu;

import android.view.View;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ListItem;

public class DividerViewHolder extends BaseComponentViewHolder<ListItem, Object> {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener<ListItem, Object> createListener(ItemListener parent) {
        return new DividerBinder(this);
    }
}
