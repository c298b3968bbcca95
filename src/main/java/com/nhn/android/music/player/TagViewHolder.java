/*
 * Holds a row's title view and its owning adapter, so MatchingTagAdapter can rebind a recycled
 * row.
 */
package com.nhn.android.music.player;

import android.widget.TextView;

class TagViewHolder {
    final MatchingTagAdapter adapter;

    TextView titleView;

    TagViewHolder(MatchingTagAdapter adapter) {
        this.adapter = adapter;
    }
}
