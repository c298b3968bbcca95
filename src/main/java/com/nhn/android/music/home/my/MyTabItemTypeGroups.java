package com.nhn.android.music.home.my;

/**
 * Fixed groups of tab types to load or display together.
 */
public class MyTabItemTypeGroups {

    public static final MyTabItemType[] ALL = new MyTabItemType[] {
            MyTabItemType.RECENTLY_PLAYED_MUSIC,
            MyTabItemType.MY_ALBUM,
            MyTabItemType.MY_TAG,
            MyTabItemType.LIKE_MUSIC,
            MyTabItemType.SAVED_MUSIC
    };

    public static final MyTabItemType[] RECENT_AND_SAVED = new MyTabItemType[] {
            MyTabItemType.RECENTLY_PLAYED_MUSIC,
            MyTabItemType.SAVED_MUSIC
    };
    /**
     * Has the same content as RECENT_AND_SAVED but is a separate array, so changing one leaves the
     * other unchanged.
     */
    public static final MyTabItemType[] RECENT_AND_SAVED_ALT = new MyTabItemType[] {
            MyTabItemType.RECENTLY_PLAYED_MUSIC,
            MyTabItemType.SAVED_MUSIC
    };

    public static final MyTabItemType[] ALBUM_AND_LIKE = new MyTabItemType[] {
            MyTabItemType.MY_ALBUM,
            MyTabItemType.LIKE_MUSIC
    };

    /**
     * Evaluates to RECENTLY_PLAYED_MUSIC, SAVED_MUSIC, MY_TAG.
     */
    public static final MyTabItemType[] RECENT_SAVED_AND_TAG =
            MyTabItemTypeArrays.concat(RECENT_AND_SAVED_ALT, new MyTabItemType[] {MyTabItemType.MY_TAG});
}
