/*
 * Holds the adapter that owns the row and the row's title view, which is filled in after
 * construction.
 */
package com.nhn.android.music.player;

import android.widget.TextView;

/**
 * Row holder caching the title view for TrackTagAdapter rows.
 */
class TrackTagViewHolder {
    final TrackTagAdapter adapter;
    TextView titleView;

    TrackTagViewHolder(final TrackTagAdapter adapter) {
        this.adapter = adapter;
    }
}
