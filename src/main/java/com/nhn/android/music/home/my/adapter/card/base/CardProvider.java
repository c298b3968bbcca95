/*
 * Contract for an object that renders one card for an item, accepts a card click listener and can
 * release its resources.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.view.View;
import android.view.ViewGroup;

public interface CardProvider<T> {
    View getView(final int position, View convertView, ViewGroup parent, T item);

    void setOnItemClickListener(OnCardClickListener cardClickListener);

    void release();
}
