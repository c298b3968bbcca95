/*
 * Pairs a menu key with its display data; GroupBinder reads the item to draw the row and sends the
 * key when the row is tapped.
 */
package com.nhn.android.music.sidemenu;

public class MenuEntry {

    private String key;
    private MenuItemData item;

    public MenuEntry(String key, MenuItemData item) {
        this.key = key;
        this.item = item;
    }

    public String getKey() {
        return key;
    }

    public MenuItemData getItem() {
        return item;
    }
}
