/*
 * Lists the empty-state screens a card list can show. Each one bundles an icon drawable, a title
 * string, an optional subtitle string and a background drawable as Android resource ids.
 */
package com.nhn.android.music.card.data;

import com.nhn.android.music.R;

public enum EmptyViewType {
    /**
     * Network Unavailable
     */
    NETWORK_UNAVAILABLE(
            R.drawable.ic_recommend_error,
            R.string.no_list_failed,
            R.string.no_list_failed_sub,
            R.drawable.c_e1e5e6),

    /**
     * Favorite Playlist Empty Items
     */
    FAVORITE_PLAYLIST_NO_ITEMS(
            R.drawable.ic_recommend_emptylist,
            R.string.no_my_like_list,
            R.string.no_my_like_play_list_desc,
            R.drawable.c_e1e5e6),

    /**
     * Popular Playlist Empty Items
     */
    POPULAR_PLAYLIST_NO_ITEMS(
            R.drawable.ic_recommend_emptylist,
            R.string.no_playlist_card,
            -1,
            R.drawable.c_e1e5e6),

    /**
     * Recent Playlist Empty Items
     */
    RECENTLY_PLAYLIST_NO_ITEMS(
            R.drawable.ic_recommend_emptylist,
            R.string.no_recent_play_list,
            -1,
            R.drawable.c_e1e5e6),

    /**
     * Theme Playlist Empty Items
     */
    THEME_PLAYLIST_NO_ITEMS(
            R.drawable.ic_recommend_emptylist,
            R.string.no_playlist_card,
            -1,
            R.drawable.c_e1e5e6)
            ;

    public int icon;
    public int title;
    /**
     * Three constants pass -1 here instead of a string resource id, so readers must check for -1
     * before resolving it.
     */
    public int subtitle;
    public int background;

    /**
     * CardData's parcel matches these constants by name, so renaming one changes what valueOf
     * accepts.
     */
    EmptyViewType(int icon, int title, int subtitle, int background) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.background = background;
    }
}
