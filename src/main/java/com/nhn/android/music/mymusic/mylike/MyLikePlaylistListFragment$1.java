package com.nhn.android.music.mymusic.mylike;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.binder.DefaultListPlayListItemViewBinder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

/**
 * Adapter for liked playlists; every row, default or empty, uses the playlist item binder, and
 * viewType is ignored.
 */
class MyLikePlaylistListFragment$1 extends BaseSelectableListAdapter {
    final MyLikePlaylistListFragment fragment;

    MyLikePlaylistListFragment$1(MyLikePlaylistListFragment fragment, Context context,
            ListItemListener listener) {
        super(context, listener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The default holder reuses the empty holder so both paths build the same playlist row.
        return createEmptyHolder(parent, viewType);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return DefaultListPlayListItemViewBinder.createViewHolder(parent);
    }
}
