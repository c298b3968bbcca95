/*
 * Album group, keyed by album id and labelled by album title, reporting the ALBUM filter type.
 */
package com.nhn.android.music.playlist.filter;

public class AlbumFilterItem extends AbsPlayListFilterItem {

    public AlbumFilterItem(String albumId, String albumTitle) {
        super(albumId, albumTitle);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.ALBUM;
    }
}
