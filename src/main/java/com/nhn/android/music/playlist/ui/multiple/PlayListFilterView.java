package com.nhn.android.music.playlist.ui.multiple;

import android.view.View;

import com.nhn.android.music.playlist.filter.FilterType;

/**
 * Playlist view that also supports a filter type, item actions and a check on whether a move is
 * allowed.
 */
public interface PlayListFilterView<ITEM> extends PlayListView<ITEM> {

    FilterType getFilterType();

    void onItemAction(View view, int action, int eventId);

    /**
     * Lets the host veto a drag from one position to another.
     */
    boolean canMoveItem(int fromPosition, int toPosition);
}
