/*
 * Flat list adapter for playlist items: each row is a PlayListItemViewHolder inflated from
 * play_list_item, and binding hands the row's listener the playListView, the item and its
 * position. A null playListView is replaced by a PlayListItemEventAdapter, so binding always has a
 * target.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListItemEventAdapter;
import com.nhn.android.music.playlist.ui.multiple.PlayListView;
import com.nhn.android.music.view.adapter.ComponentListAdapter;
import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.List;

public class PlayListItemAdapter extends ComponentListAdapter<PlayListView<PlayListItem>, PlayListItemHolder> {
	private PlayListView playListView;

	public PlayListItemAdapter(Context context, List<PlayListItemHolder> arrayList, PlayListView playListView) {
		super(arrayList);
		// The context is only checked here, not kept.
		if (context == null || arrayList == null) {
			throw new IllegalArgumentException("argument should not be null");
		}
		this.playListView = playListView;

		if (this.playListView == null) {
			this.playListView = new PlayListItemEventAdapter();
		}
	}

	@Override
	public ListHolder createComponent(ViewGroup parent, int viewType) {
		return new PlayListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_item, parent, false));
	}

	@Override
	public void bindComponent(ListHolder holder, PlayListItemHolder playListItem, int position) {
		if (holder != null) {
			holder.initListener().onBindAt(playListView, playListItem, position);
		}
	}

	@Override
	public long getItemId(int position) {
		final PlayListItemHolder item = getItem(position);
		if (item != null) {
			return item.getItemId();
		}

		// A row without an item uses its view type as its id.
		return getItemViewType(position);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
