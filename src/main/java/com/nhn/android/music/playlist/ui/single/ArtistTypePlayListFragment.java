/*
 * A filter-type play list fragment that gives its base class FilterType.ARTIST, an indexable
 * scroll bar and the artist play list layout.
 */
package com.nhn.android.music.playlist.ui.single;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.filter.FilterType;

public class ArtistTypePlayListFragment extends AbsFilterTypePlayListFragment {

    @Override
    public FilterType getPlayListFilterType() {
        return FilterType.ARTIST;
    }

    @Override
    public ScrollBarType getScrollBarType() {
        return ScrollBarType.INDEXABLE_SCROLL_BAR;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.artist_playlist_layout;
    }
}
