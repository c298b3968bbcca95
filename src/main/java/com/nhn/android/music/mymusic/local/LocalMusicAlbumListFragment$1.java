package com.nhn.android.music.mymusic.local;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.binder.DefaultListLocalAlbumItemViewBinder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;

/**
 * local album listview
 */
class LocalMusicAlbumListFragment$1 extends BaseSelectableListAdapter {
    /**
     * A reference to the owning fragment is kept, but this adapter never reads it.
     */
    final LocalMusicAlbumListFragment fragment;

    LocalMusicAlbumListFragment$1(LocalMusicAlbumListFragment fragment, Context context, ListItemListener listener) {
        super(context, listener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Item rows and empty rows use the same local album view holder.
        return this.createEmptyHolder(viewGroup, viewType);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup viewGroup, int viewType) {
        return DefaultListLocalAlbumItemViewBinder.createViewHolder(viewGroup);
    }
}
