/*
 * Names each count shown on the My tab and the section it belongs to: list counts belong to
 * MY_ALBUM and like counts to LIKE_MUSIC.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.MyLike;

enum MyTabCountType {
    MY_LIST_COUNT(MyTabItemType.MY_ALBUM),
    MY_LIST_TRACK_TOTAL_COUNT(MyTabItemType.MY_ALBUM),
    MY_LIKE_TRACK_COUNT(MyTabItemType.LIKE_MUSIC),
    MY_LIKE_ALBUM_COUNT(MyTabItemType.LIKE_MUSIC),
    MY_LIKE_ARTIST_COUNT(MyTabItemType.LIKE_MUSIC),
    My_LIKE_LEAGUE_COUNT(MyTabItemType.LIKE_MUSIC),
    ;

    private MyTabItemType itemType;

    private MyTabCountType(MyTabItemType itemType) {
        this.itemType = itemType;
    }

    public MyTabItemType getItemType() {
        return itemType;
    }

    /**
     * Matches by ordinal, meaning declaration position, so 2 gives MY_LIKE_TRACK_COUNT and
     * reordering the constants changes the mapping. An id outside 0 to 5 gives null.
     */
    public static MyTabCountType find(int id) {
        for (MyTabCountType type : MyTabCountType.values()) {
            if (type.ordinal() == id) {
                return type;
            }
        }

        return null;
    }

    /**
     * Maps a like type to its count type. Null, and any like type not listed here, give null.
     */
    public static MyTabCountType find(MyLike.MyLikeType likeType) {
        if (likeType == null) {
            return null;
        }

        MyTabCountType type = null;
        switch (likeType) {
            case TRACK:
                type = MY_LIKE_TRACK_COUNT;
                break;
            case ALBUM:
                type = MY_LIKE_ALBUM_COUNT;
                break;
            case ARTIST:
                type = MY_LIKE_ARTIST_COUNT;
                break;
            case MUSICIANLEAGUE_CONTENTS:
                type = My_LIKE_LEAGUE_COUNT;
                break;
            default:
                break;
        }
        return type;
    }

}
