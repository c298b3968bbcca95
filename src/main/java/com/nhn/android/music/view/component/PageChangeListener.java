/*
 * Told the current and previous page of a pager list that changed page.
 */
package com.nhn.android.music.view.component;

public interface PageChangeListener {
    void onPageChanged(RadioPagerListView listView, int currentPage, int prevPage);
}
