/*
 * Holder for UnknownView rows. createListener ignores its argument and always returns a new
 * UnknownItemListener, so binding such a row changes nothing.
 */
package com.nhn.android.music.view.component.binder;

import android.view.View;

public class UnknownItemViewHolder extends BaseComponentViewHolder<ListItem, Object> {

    public UnknownItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener<ListItem, Object> createListener(ItemListener listener) {
        return new UnknownItemListener();
    }

}
