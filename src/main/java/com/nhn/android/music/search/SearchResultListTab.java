/*
 * Names the tabs of the search result screen and maps a stored tag back to its constant by exact,
 * case-sensitive comparison with the tag's toString.
 */
package com.nhn.android.music.search;

/**
 * Tabs of the search result screen; a tab is stored and looked up by its name.
 */
public enum SearchResultListTab {
    TRACK, ALBUM, TAG, ARTIST, VIDEO, LEAGUE, LYRICS;

    /**
     * Returns null for a null or unknown tag.
     */
    public static SearchResultListTab find(Object tag) {
        if (tag == null) {
            return null;
        }
        for (SearchResultListTab tab : values()) {
            // A tag "track" finds nothing; only "TRACK" matches.
            if (tab.name().equals(tag.toString())) {
                return tab;
            }
        }
        return null;
    }
}
