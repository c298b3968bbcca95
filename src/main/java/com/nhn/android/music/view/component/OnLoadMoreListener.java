/*
 * Callback asked to load further items into a list.
 */
package com.nhn.android.music.view.component;

public interface OnLoadMoreListener {
    void onLoadMoreItems();
}
