/*
 * Artist group, keyed by artist id and labelled by artist name, reporting the ARTIST filter type.
 */
package com.nhn.android.music.playlist.filter;

public class ArtistFilterItem extends AbsPlayListFilterItem {
    public ArtistFilterItem(String artistId, String artistName) {
        super(artistId, artistName);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.ARTIST;
    }
}
