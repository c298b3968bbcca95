/*
 * Binds a primary side menu row: fills the title and accessibility text from the entry's item and
 * routes taps to the side menu listener by entry key.
 */
package com.nhn.android.music.sidemenu;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

public class GroupBinder extends AbstractItemListener<SideMenuListener, MenuEntry> {
	private final GroupViewHolder viewHolder;

	public GroupBinder(GroupViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	@CallSuper
	@Override
	public void onStart() {

	}

	@CallSuper
	@Override
	public void onBindAt(SideMenuListener listener, MenuEntry entry, int position) {
		MenuItemData item = entry.getItem();

		// An entry without item data leaves the title and description as the reused view already
		// had them.
		if (item != null) {
			viewHolder.titleView.setText(item.getTitle());
			viewHolder.titleView.setContentDescription(item.getDescription());
		}

		// The listener is captured when the row is bound, so one set on the adapter later reaches
		// this row only after it is bound again; with a null listener the tap does nothing.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMenuClick(entry.getKey());
				}
			}
		});
	}

	public static GroupViewHolder createViewHolder(ViewGroup parent) {
		return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_menu_group_listitem, parent, false));
	}
}
