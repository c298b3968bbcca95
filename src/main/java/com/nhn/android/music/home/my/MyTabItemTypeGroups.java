/*
 * Named, fixed arrays of tab item types: ONLINE lists all five, OFFLINE and PRIORITY two,
 * LIKE_SUMMARY two, and LIKES is derived from PRIORITY when the class loads.
 */
package com.nhn.android.music.home.my;

public class MyTabItemTypeGroups {

    public static final MyTabItemType[] ONLINE = new MyTabItemType[] {
            MyTabItemType.RECENTLY_PLAYED_MUSIC,
            MyTabItemType.MY_ALBUM,
            MyTabItemType.MY_TAG,
            MyTabItemType.LIKE_MUSIC,
            MyTabItemType.SAVED_MUSIC
    };

    public static final MyTabItemType[] OFFLINE = new MyTabItemType[] {
            MyTabItemType.RECENTLY_PLAYED_MUSIC,
            MyTabItemType.SAVED_MUSIC
    };
    /**
     * Has the same content as OFFLINE but is a separate array, so changing one leaves the
     * other unchanged.
     */
    public static final MyTabItemType[] PRIORITY = new MyTabItemType[] {
            MyTabItemType.RECENTLY_PLAYED_MUSIC,
            MyTabItemType.SAVED_MUSIC
    };

    public static final MyTabItemType[] LIKE_SUMMARY = new MyTabItemType[] {
            MyTabItemType.MY_ALBUM,
            MyTabItemType.LIKE_MUSIC
    };

    /**
     * PRIORITY must stay declared above this field, because static fields initialize in textual
     * order and concat would otherwise get null; the result is PRIORITY's two types followed by
     * MY_TAG.
     */
    public static final MyTabItemType[] LIKES =
            MyTabItemTypeArrays.concat(PRIORITY, new MyTabItemType[] {MyTabItemType.MY_TAG});
}
