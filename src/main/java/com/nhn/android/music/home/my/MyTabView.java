/*
 * Declares what the My tab screen must support: showing sections from a sparse array of
 * MyTabItemList, loading, empty, error and refresh states, and edit mode.
 */
package com.nhn.android.music.home.my;

import android.support.v4.util.SparseArrayCompat;

public interface MyTabView {

    void showTabs(SparseArrayCompat<MyTabItemList> caches);

    void setLoading(boolean loading, boolean result);

    void showEmpty();

    void setRefreshing(boolean success);

    void setEditMode(boolean editMode);

    void setLoadingVisible(boolean visible);

    void showError();

    void hideError();

    boolean isEmpty();

    void refresh();

}
