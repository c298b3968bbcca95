/*
 * Callback for card clicks, given the card position, the child position, an id naming the clicked
 * element, and the item.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.view.View;

public interface OnCardClickListener<T> {
    public void onItemClick(View view, int parentPosition, int position, int viewResourceId, T item);
}
