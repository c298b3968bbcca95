/*
 * Connects section requests to the screen. MyTabRequests.createRequests reads the current page
 * through getPageNumber, and deliverResult hands each finished list, possibly null, to
 * onItemsLoaded. The other methods manage tab types and the loading, empty and refresh states.
 */
package com.nhn.android.music.home.my;

import android.util.SparseIntArray;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

interface MyTabViewCallback {
    int getPageNumber(MyTabItemType type, int orderType);

    void setRequestId(long requestId);

    void onItemsLoaded(MyTabItemList result);

    void addItems(MyTabItemType type, MyTabItem item, List<Track> output, int maxSize);

    void setLoadingState(boolean isLoading, boolean refreshLayoutVisibility);

    void setTabTypes(MyTabItemType... types);

    MyTabItemType[] getTabTypes(SparseIntArray outOrders);

    void setEmptyState(boolean isVisible);

    void setRefreshState(boolean result);
}
