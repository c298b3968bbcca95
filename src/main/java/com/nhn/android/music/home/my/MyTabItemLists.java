/*
 * Picks the converter for a tab item type and wraps its output in a MyTabItemList along with a
 * total count. The total can exceed the converted size, since conversion keeps at most displaySize
 * items.
 */
package com.nhn.android.music.home.my;

import java.util.List;

public class MyTabItemLists {

    public static <T> MyTabItemList createItemList(MyTabItemType type, List<T> items, int displaySize) {
        // The total defaults to the full input size: 12 items with displaySize 5 give 5 converted
        // items and a total of 12; a null list throws here.
        return createItemList(type, items, displaySize, items.size());
    }

    public static <T> MyTabItemList createItemList(MyTabItemType type, List<T> items, int displaySize, int totalCount) {
        MyTabItemConverter<T> converter = getConverter(type);
        // Types without a converter give null instead of a list.
        if (converter == null) {
            return null;
        }

        return new MyTabItemList(type, converter.convert(type, items, displaySize), totalCount);
    }

    public static <T> MyTabItemConverter<T> getConverter(MyTabItemType type) {
        AbstractMyTabItemConverter converter;
        // A new converter is made on each call; none of the converters here hold state.
        switch (type) {
            case RECENTLY_PLAYED_MUSIC:
                converter = new RecentlyPlayedConverter();
                break;
            case SAVED_MUSIC:
                converter = new SavedMusicConverter();
                break;
            case MY_ALBUM:
                converter = new MyAlbumConverter();
                break;
            case LIKE_MUSIC:
                converter = new MyLikeConverter();
                break;
            case MY_TAG:
                converter = new MyTagConverter();
                break;
            default:
                converter = null;
                break;
        }
        return converter;
    }
}
