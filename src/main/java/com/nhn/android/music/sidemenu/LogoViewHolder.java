/*
 * Holder for the logo row. Asking it for a listener always yields a new LogoBinder tied to this
 * holder.
 */
package com.nhn.android.music.sidemenu;

import android.view.View;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ListItem;

public class LogoViewHolder extends BaseComponentViewHolder<ListItem, Object> {

    public LogoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener<ListItem, Object> createListener(ItemListener parent) {
        return new LogoBinder(this);
    }
}
