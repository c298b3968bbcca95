/*
 * Holds a side menu row's title, optional description and view type in package-visible fields,
 * which build passes to the MenuItemData constructor. The two-argument constructor leaves
 * description null.
 */
package com.nhn.android.music.sidemenu;

/**
 * Builds the data of one side menu row: its title, optional description and view type.
 */
public class MenuItemBuilder {

    String title;

    String description;

    int viewType;

    public MenuItemBuilder(String title, int viewType) {
        this(title, null, viewType);
    }

    public MenuItemBuilder(String title, String description, int viewType) {
        this.title = title;
        this.description = description;
        this.viewType = viewType;
    }

    public MenuItemData build() {
        return new MenuItemData(this);
    }
}
