package com.nhn.android.music.mymusic.downloaded;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;

/**
 * The adapter for the album list. Item rows and empty-state rows share the same album view holder.
 */
class DownloadedMusicAlbumListFragment$1 extends BaseSelectableListAdapter {
    final DownloadedMusicAlbumListFragment fragment;

    DownloadedMusicAlbumListFragment$1(DownloadedMusicAlbumListFragment fragment, Context baseContext, ListItemListener listener) {
        super(baseContext, listener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup container, int viewType) {
        // Item rows reuse the empty-holder factory, so both kinds of row are built the same way.
        return this.createEmptyHolder(container, viewType);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return DownloadedMusicAlbumItemViewBinder.createViewHolder(parent);
    }
}
