package com.nhn.android.music.league;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

/**
 * Adapter that builds every row with the default track item binder, whatever the view type.
 */
class MusicianLeagueCardEndFragment$1 extends BaseSelectableListAdapter {
    final MusicianLeagueCardEndFragment fragment;

    MusicianLeagueCardEndFragment$1(final MusicianLeagueCardEndFragment cardEndFragment, final Context context, final ListItemListener listener) {
        super(context, listener);
        fragment = cardEndFragment;
    }

    /**
     * Item view holders and empty holders are created the same way, through createEmptyHolder.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        return createEmptyHolder(parent, viewType);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(final ViewGroup p, final int t) {
        return DefaultListTrackItemViewBinder.createViewHolder(p);
    }
}
