package com.nhn.android.music.mymusic.mylike;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

/**
 * Adapter for liked tracks; all rows use the track item binder regardless of viewType.
 */
class MyLikeTrackListFragment$1 extends BaseSelectableListAdapter {
    final MyLikeTrackListFragment fragment;

    MyLikeTrackListFragment$1(MyLikeTrackListFragment fragment, Context context,
            ListItemListener listener) {
        super(context, listener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The default holder reuses the empty holder so both paths build the same track row.
        return createEmptyHolder(parent, viewType);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return DefaultListTrackItemViewBinder.createViewHolder(parent);
    }
}
