/*
 * Holds one child row of the expandable playlist: onBindView wraps the row view in a
 * PlayListItemView, which onStart and getHolderView then return, and the row's listener is a
 * MultiplePlayListItemDataBinder tied to this holder.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.MultiplePlayListItemDataBinder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder.PlayListItemView;
import com.nhn.android.music.playlist.ui.multiple.PlayListFilterView;
import com.nhn.android.music.view.component.binder.ItemListener;

class ChildViewHolder extends BaseViewHolder {
	ChildViewHolder(View itemView) {
		super(itemView);
	}

    private PlayListItemView itemView;

    @Override
    protected void onBindView(View itemView) {
        this.itemView = new PlayListItemView(itemView);
    }

    /**
     * Returns the item view created in onBindView; null before binding.
     */
    public PlayListItemView onStart() {
        return itemView;
    }

    @Override
    public Object getHolderView() {
        return onStart();
    }

    @Override
    public ItemListener<PlayListFilterView<PlayListItemHolder>, PlayListItemHolder> createListener(ItemListener layout) {
        // The layout argument is ignored; each call builds a new binder.
        return new MultiplePlayListItemDataBinder(this);
    }

    /**
     * Does nothing until onBindView has run.
     */
    public void updateItem(int id, int currentPlayingMusicId) {
        if (itemView != null) {
            itemView.setProgressValues(id, currentPlayingMusicId);
        }
    }
}
