/*
 * Three argument-less callbacks a host implements for refresh, load-more and dismiss requests.
 */
package com.nhn.android.music.tag.ui;

public interface TagEntryCallback {

    void onRefresh();

    void onLoadMore();

    void onDismiss();
}
