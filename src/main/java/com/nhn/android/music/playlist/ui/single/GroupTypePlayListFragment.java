/*
 * Playlist fragment for the source-group filter. It tells its abstract base to use
 * FilterType.SOURCE_GROUP, a fast scroll bar and the group playlist layout.
 */
package com.nhn.android.music.playlist.ui.single;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.filter.FilterType;

public class GroupTypePlayListFragment extends AbsFilterTypePlayListFragment {
    @Override
    public FilterType getPlayListFilterType() {
        return FilterType.SOURCE_GROUP;
    }

    @Override
    public ScrollBarType getScrollBarType() {
        return ScrollBarType.FAST_SCROLL_BAR;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.group_playlist_layout;
    }
}
