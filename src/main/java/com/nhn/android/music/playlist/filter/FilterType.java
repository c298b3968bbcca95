/*
 * Lists the ways a playlist can be grouped, each with a stable int id used as a storage key; NONE
 * means no grouping.
 */
package com.nhn.android.music.playlist.filter;

public enum FilterType {

    NONE(0),
    ARTIST(1),
    ALBUM(2),
    SOURCE_GROUP(3);

    int id;

    FilterType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown ids, such as 4 or -1, return null.
     */
    public static FilterType find(int id) {
        for (FilterType filterType : FilterType.values()) {
            if (id == filterType.id) {
                return filterType;
            }
        }
        return null;
    }

    /**
     * True for every non-null value, false only for null.
     */
    public static boolean contains(FilterType filterType) {
        for (FilterType ft : FilterType.values()) {
            if (ft == filterType) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for every value except NONE; a null argument throws NullPointerException from the
     * switch.
     */
    public static boolean isGroupBy(FilterType filterType) {
        switch (filterType) {
            case ARTIST:
            case ALBUM:
            case SOURCE_GROUP:
                return true;
            default:
                return false;
        }
    }

}
