/*
 * Maps the section kinds of a simple list to integer view-type ids and back. The special sections
 * sit just above Integer.MIN_VALUE, keeping them clear of the content types numbered from 1
 * upward.
 */
package com.nhn.android.music.view.component.list;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

/**
 * 간단 리스트의 Section Type
 */
public enum DefaultSimpleListViewType implements AdapterMarker {
    // Empty Section
    EMPTY(Integer.MIN_VALUE + 2),

    // 정의할수 없는
    UNDEFINED(Integer.MIN_VALUE + 3),

    // Header Section
    HEADER(Integer.MIN_VALUE),

    // Footer Section
    FOOTER(Integer.MIN_VALUE + 1),

    // 차트
    CHART(1),

    // 트랙
    TRACK(2),

    // 앨범
    ALBUM(3),

    // 아티스트
    ARTIST(4),

    ARTIST_RANK(5),

    VIDEO(6),

    // 장르
    GENRE(7),

    LEAGUE_TRACK(8),

    LEAGUE_VIDEO(9),

    // 마이 앨범
    MY_ALBUM(10),

    LEAGUE_CHART(11),

    LOCAL_TRACK(12),

    LOCAL_ARTIST(13),

    //TAG
    TAG(14),

    LYRICS(15),;

    /**
     * The id handed to the adapter, which findById maps back to a constant.
     */
    public int viewType;

    DefaultSimpleListViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Searches the constants in turn for a matching id and returns UNDEFINED when none matches, so
     * findById(2) gives TRACK, findById(Integer.MIN_VALUE) gives HEADER and findById(99) gives
     * UNDEFINED.
     */
    public static DefaultSimpleListViewType findById(int viewType) {
        for (DefaultSimpleListViewType item : DefaultSimpleListViewType.values()) {
            if (item.viewType == viewType) {
                return item;
            }
        }

        return UNDEFINED;
    }
}
