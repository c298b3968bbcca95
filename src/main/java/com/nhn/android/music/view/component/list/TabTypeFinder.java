/*
 * Returns the tab whose name equals, ignoring case, the name after TabTags.fromTabTag converts it.
 * A null name, or no match, gives the default.
 */
package com.nhn.android.music.view.component.list;

import com.nhn.android.music.view.component.tab.TabTags;

public class TabTypeFinder {

    public static <T extends TabType> TabType findByName(T[] tabs, String name, T defaultValue) {
        if (name == null) return defaultValue;

        for (TabType tab : tabs) {
            // The conversion is repeated on each pass but gets the same input every time.
            if (tab.name().equalsIgnoreCase(TabTags.fromTabTag(name))) return tab;
        }

        return defaultValue;
    }
}
