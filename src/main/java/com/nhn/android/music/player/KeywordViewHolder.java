/*
 * Caches a keyword row's title view, along with the adapter that created it.
 */
package com.nhn.android.music.player;

import android.widget.TextView;

class KeywordViewHolder {
    final KeywordTagAdapter adapter;
    TextView titleView;

    KeywordViewHolder(final KeywordTagAdapter adapter) {
        this.adapter = adapter;
    }
}
