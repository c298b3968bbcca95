package com.nhn.android.music.player;

import android.widget.TextView;

/**
 * Row holder caching the title view for TrackTagAdapter rows.
 */
class TagViewHolder2 {
    final TrackTagAdapter adapter;
    TextView titleView;

    TagViewHolder2(final TrackTagAdapter adapter) {
        this.adapter = adapter;
    }
}
