/*
 * A minimal RecyclerView holder whose subclasses fill their item view from a single item in bind.
 */
package com.nhn.android.music.view.component.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder<ITEM> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ITEM item);
}
