/*
 * Mutable holder for the pinned header view, its parts, group position, item id and expanded
 * state.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

class PinnedHeader {
    public View view;
    public View mainLayout;
    public View divider;
    public boolean expanded;
    public int position;
    public long itemId;

}
