/*
 * Holds a scrollable card's title view and recycler, plus the adapter that created it, which is
 * set once in the constructor.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

class ScrollableCardHolder extends CardViewHolder {
    TextView titleView;
    RecyclerView recyclerView;
    final ScrollableCardAdapter adapter;

    ScrollableCardHolder(ScrollableCardAdapter adapter) {
        this.adapter = adapter;
    }
}
