/*
 * Maps a tab name to one of the cart tab keys by comparing TabTags.toTabTag forms
 * case-insensitively.
 */
package com.nhn.android.music.mymusic.cart;

import android.text.TextUtils;

import com.nhn.android.music.view.component.tab.TabTags;

public class CartTabType {

    @CartKey
    public static String resolveTabType(String tabName) {
        // Null or empty input gives null rather than a default tab.
        if (TextUtils.isEmpty(tabName)) return null;

        if (TabTags.toTabTag("MR").equalsIgnoreCase(TabTags.toTabTag(tabName))) {
            return "MR";
        } else if (TabTags.toTabTag("MP3_TICKET").equalsIgnoreCase(TabTags.toTabTag(tabName))) {
            return "MP3_TICKET";
        } else if (TabTags.toTabTag("MP3_EACH").equalsIgnoreCase(TabTags.toTabTag(tabName))) {
            return "MP3_EACH";
        } else {
            // Any name matching none of the keys falls back to "MP3_EACH", the same result as an
            // explicit match.
            return "MP3_EACH";
        }
    }
}
