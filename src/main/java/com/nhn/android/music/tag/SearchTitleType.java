/*
 * Lists the title fields a search can target. Each one carries an id, the parameter string
 * returned by getSearchTitleParam and an icon drawable. The ids run from 0 to 3 in declaration
 * order.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.R;

public enum SearchTitleType {

    NONE(0, "NONE", R.drawable.tt_ic_tagmake_addsong_search_off),
    TRACK_TITLE(1, "TITLE", R.drawable.tt_ic_tagmake_addsong_song_off),
    ARTIST_NAME(2, "ARTIST_NAME", R.drawable.tt_ic_tagmake_addsong_artist_off),
    ALBUM_TITLE(3, "ALBUM_TITLE", R.drawable.tt_ic_tagmake_addsong_album_off);

    private int id;
    private String searchTitleParam;
    private int iconResId;

    SearchTitleType(int id, String searchTitleParam, int iconResId) {
        this.id = id;
        this.searchTitleParam = searchTitleParam;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public String getSearchTitleParam() {
        return searchTitleParam;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Looks up the constant by a linear scan over the ids. Any id outside 0 to 3, such as 4, gives
     * null, so callers must check for it.
     */
    public static SearchTitleType find(int id) {
        for(SearchTitleType searchTitleType : SearchTitleType.values()) {
            if(id == searchTitleType.getId()) {
                return searchTitleType;
            }
        }

        return null;
    }
}
