/*
 * Listener that ignores binding for rows of unrecognized type. create wraps a new UnknownView,
 * built from the parent's context, in an UnknownItemViewHolder.
 */
package com.nhn.android.music.view.component.binder;

import android.view.ViewGroup;

import com.nhn.android.music.view.component.UnknownView;

public class UnknownItemListener extends AbstractItemListener<ListItem, Object> {

    @Override
    public void onStart() {
    }

    @Override
    public void onBind(ListItem item, Object data) {
    }

    @Override
    public void onBindAt(ListItem item, Object data, int index) {
    }

    public static UnknownItemViewHolder create(ViewGroup parent) {
        return new UnknownItemViewHolder(new UnknownView(parent.getContext()));
    }

}
