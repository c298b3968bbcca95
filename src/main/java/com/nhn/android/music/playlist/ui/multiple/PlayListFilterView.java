package com.nhn.android.music.playlist.ui.multiple;

import android.view.View;

import com.nhn.android.music.playlist.filter.FilterType;

/**
 * Playlist view of a grouped (filtered) list: its filter type, the check state of a child row by
 * group and child position, and a refresh once the checks or data changed.
 */
public interface PlayListFilterView<ITEM> extends PlayListView<ITEM> {

    FilterType getFilterType();

    void toggleItemChecked(View view, int groupPosition, int childPosition);

    boolean isItemChecked(int groupPosition, int childPosition);

    void onDataChanged();
}
