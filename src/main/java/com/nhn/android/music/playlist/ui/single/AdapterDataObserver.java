/*
 * Keeps ExpandableFilterGroupListView's cached state in step with its adapter. Any data change or
 * invalidation drops the pinned header so it is rebuilt, and a change also hands the current
 * adapter to the index scroller again.
 */
package com.nhn.android.music.playlist.ui.single;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

    final ExpandableFilterGroupListView listView;

    AdapterDataObserver(ExpandableFilterGroupListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.pinnedHeader = null;

        // The cast assumes the list's adapter is a PlayListExpandableAdapter, and any other type
        // throws ClassCastException. If either the scroller or the adapter is null, nothing is
        // set.
        PlayListExpandableAdapter adapter = (PlayListExpandableAdapter) listView.getExpandableListAdapter();
        if (listView.indexableScroller != null && adapter != null) {
            listView.indexableScroller.setAdapter(adapter);
        }
    }

    @Override
    public void onInvalidated() {
        listView.pinnedHeader = null;
    }

}
