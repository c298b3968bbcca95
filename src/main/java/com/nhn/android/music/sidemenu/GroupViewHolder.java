/*
 * Holder for primary rows: it looks up the title view once on creation and leaves filling it to
 * the binder.
 */
package com.nhn.android.music.sidemenu;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class GroupViewHolder extends BaseComponentViewHolder<SideMenuListener, MenuEntry> {
	public TextView titleView;

	public GroupViewHolder(View itemView) {
		super(itemView);

		titleView = (TextView) itemView.findViewById(R.id.title);
	}

	/**
	 * Delegates to createBinder so a subclass changes the binder type by overriding that one
	 * method, as ChildViewHolder does.
	 */
	@Override
	public ItemListener createListener(ItemListener parent) {
		return createBinder(parent);
	}

	public AbstractItemListener<SideMenuListener, MenuEntry> createBinder(ItemListener parent) {
		return new GroupBinder(this);
	}
}
