package com.nhn.android.music.mymusic.local;

import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * The sort header for the artist list. Choice and play-all are hidden because this screen lists
 * artists, not tracks.
 */
class LocalMusicArtistListFragment$2 extends SortHeaderView {
    final LocalMusicArtistListFragment fragment;

    LocalMusicArtistListFragment$2(LocalMusicArtistListFragment fragment, Context context, ValueOption defaultValueOption) {
        super(context, defaultValueOption);
        this.fragment = fragment;
    }

    @Override
    protected void onHeaderAttached(ListSelectionHeaderView headerView) {
        // Only the sort button stays visible, which is the one the click listener handles.
        headerView.hideButtons(new int[]{R.id.choice_btn, R.id.play_all_btn});
    }
}
