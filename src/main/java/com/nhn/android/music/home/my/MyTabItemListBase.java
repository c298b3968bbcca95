/*
 * Read-only contract for one tab section: its item type, two counts and items by position.
 */
package com.nhn.android.music.home.my;

public abstract class MyTabItemListBase {
    public abstract MyTabItemType getItemType();

    public abstract int getTotalCount();

    public abstract int getItemSize();

    public abstract MyTabItem getItem(int position);
}
