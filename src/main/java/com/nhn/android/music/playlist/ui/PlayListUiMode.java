/*
 * Play list display modes, each carrying a header view id; row binding treats SEARCH like NORMAL.
 */
package com.nhn.android.music.playlist.ui;

import com.nhn.android.music.R;

public enum PlayListUiMode {
    NORMAL(R.id.playlist_header),
    EDIT(R.id.playlist_edit_header),
    SEARCH(R.id.playlist_search_header);

    int layoutResId;

    PlayListUiMode(int resId) {
        this.layoutResId = resId;
    }
}
