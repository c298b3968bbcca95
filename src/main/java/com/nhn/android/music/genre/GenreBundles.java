/*
 * Packs a genre tab type and genre name into a fragment argument Bundle, on top of what
 * createArguments puts there for the tab, and reads them back. The readers return an empty string
 * only when the Bundle itself is null.
 */
package com.nhn.android.music.genre;

import android.os.Bundle;

import com.nhn.android.music.view.component.list.TabArgs;

public class GenreBundles extends TabArgs {
    private final static String KEY_TAB_TYPE = "KEY_TAB_TYPE";

    private final static String KEY_GENRE_NAME = "KEY_GENRE_NAME";

    public static Bundle createArgs(String tabType, String genreName) {
        return createArgs(null, tabType, genreName);
    }

    public static Bundle createArgs(GenreEndListHolderFragment.Tab tab, String tabType, String genreName) {
        Bundle args = createArguments(tab);
        args.putString(KEY_TAB_TYPE, tabType);
        args.putString(KEY_GENRE_NAME, genreName);
        return args;
    }

    public static String getTabType(Bundle args) {
        // A non-null Bundle that lacks this key yields null, not the empty string.
        return args != null ? args.getString(KEY_TAB_TYPE) : "";
    }

    public static String getGenreName(Bundle args) {
        return args != null ? args.getString(KEY_GENRE_NAME) : "";
    }
}
