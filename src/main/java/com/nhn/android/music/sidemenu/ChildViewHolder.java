/*
 * Holder for secondary menu rows whose binder factory returns a ChildBinder, so the inherited
 * group binding fills the child layout.
 */
package com.nhn.android.music.sidemenu;

import android.view.View;

import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;

public class ChildViewHolder extends GroupViewHolder {
    @Override
    public ItemListener createListener(ItemListener parent) {
        return createBinder(parent);
    }

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * GroupViewHolder.createListener also calls this method, so overriding it alone is enough to
     * swap the binder type.
     */
    @Override
    public AbstractItemListener<SideMenuListener, MenuEntry> createBinder(ItemListener parent) {
        return new ChildBinder(this);
    }
}
