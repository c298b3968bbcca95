package com.nhn.android.music.mymusic.local;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.binder.DefaultListLocalArtistItemViewBinder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;

class LocalMusicArtistListFragment$1 extends BaseSelectableListAdapter {
    /**
     * A reference to the owning fragment is kept, but this adapter never reads it.
     */
    final LocalMusicArtistListFragment fragment;

    LocalMusicArtistListFragment$1(LocalMusicArtistListFragment fragment, Context context, ListItemListener listener) {
        super(context, listener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Item rows and empty rows use the same local artist view holder.
        return this.createEmptyHolder(parent, viewType);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return DefaultListLocalArtistItemViewBinder.createViewHolder(parent);
    }
}
