/*
 * Wraps a non-null AbsPlayListFilterItem as one group row of the expandable playlist, forwarding
 * title, key, items, filter state and type to it. getKey is what the adapter uses for filterStates
 * and for matching the current track, and setOrder writes through to the wrapped item.
 */
package com.nhn.android.music.playlist.ui.single;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem.FilterState;
import com.nhn.android.music.playlist.filter.FilterType;

import java.util.ArrayList;

class PlayListFilterGroup {

    private AbsPlayListFilterItem filterItem;

    public PlayListFilterGroup(AbsPlayListFilterItem item) {
        if (item == null) {
            throw new IllegalArgumentException("item == null");
        }

        this.filterItem = item;
    }

    public String getTitle() {
        return filterItem.getDisplayName();
    }

    public String getKey() {
        return filterItem.getFilterKey();
    }


    public ArrayList<PlayListItem> getItems() {
        return filterItem.getItems();
    }

    public FilterState getFilterState() {
        return filterItem.getFilterState();
    }

    public void setOrder(int order) {
        this.filterItem.setOrder(order);
    }

    public FilterType getFilterType() {
        return this.filterItem.getFilterType();
    }
}
