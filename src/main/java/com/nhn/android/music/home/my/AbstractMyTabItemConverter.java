/*
 * Trims a source list to the display size and passes it, with a fresh output list, to a subclass
 * conversion step; a null source gives null.
 */
package com.nhn.android.music.home.my;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMyTabItemConverter<T> implements MyTabItemConverter<T> {

    @Override
    public final List<MyTabItem> convert(MyTabItemType type, List<T> items, int displaySize) {
        if (items == null) {
            return null;
        }

        List<MyTabItem> tabItems = new ArrayList<MyTabItem>();
        // With 8 items and displaySize 5 the subclass gets a subList of the first 5; with 3 items
        // it gets the whole list.
        return convertItems(type, items.size() > displaySize ? items.subList(0, displaySize) : items, tabItems);
    }

    public abstract List<MyTabItem> convertItems(MyTabItemType type, List<T> items, List<MyTabItem> tabItems);
}
