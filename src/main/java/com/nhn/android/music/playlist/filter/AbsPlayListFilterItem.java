/*
 * Represents one group in a grouped playlist view: a key, a label, a filter state and the tracks
 * that fall into it. Equality and hashing use only the key, while natural ordering uses the label.
 * So two groups with the same label but different keys sort next to each other yet stay distinct
 * in hashed collections. Subclasses supply only the group type.
 */
package com.nhn.android.music.playlist.filter;

import com.nhn.android.music.playlist.PlayListItem;

import java.util.ArrayList;

public abstract class AbsPlayListFilterItem implements Comparable {

    private String filterKey;

    private String displayName;

    /**
     * New groups start unfiltered; PlayListGroupByFilterReceiver.updateFilterState later moves
     * them to FILTERED or PENDING_FILTERED.
     */
    private FilterState filterState = FilterState.NOT_FILTERED;

    /**
     * getItems returns this live list, so a caller that adds to or changes it changes this group.
     */
    private ArrayList<PlayListItem> items = new ArrayList<PlayListItem>();

    private int order;

    public AbsPlayListFilterItem(String value, String displayName) {
        this.filterKey = value;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void addItem(PlayListItem item) {
        items.add(item);
    }

    public ArrayList<PlayListItem> getItems() {
        return items;
    }

    public FilterState getFilterState() {
        return filterState;
    }

    public void setFilterState(FilterState filterState) {
        this.filterState = filterState;
    }

    public abstract FilterType getFilterType();

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(Object another) {
        // Delegates to the label comparison; an argument that is not an AbsPlayListFilterItem
        // throws ClassCastException from the cast.
        return compareDisplayName((AbsPlayListFilterItem)another);
    }

    @Override
    public String toString() {
        return filterKey + " : " + displayName;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the key; a null key hashes to 0.
        return filterKey != null ? filterKey.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Display name, state and tracks are ignored, so groups built in separate refreshes with
        // the same key are equal.
        if (filterKey != null && o instanceof AbsPlayListFilterItem) {
            return filterKey.equals(((AbsPlayListFilterItem)o).getFilterKey());
        }

        return false;
    }

    public int compareDisplayName(AbsPlayListFilterItem another) {
        String displayName = getDisplayName();
        // Returns 0 when the other item is missing; items without a display name sort first.
        if (another == null) {
            return 0;
        }
        String anotherName = another.getDisplayName();
        if (displayName == null || anotherName == null) {
            // For example, null against "A" gives -1, "A" against null gives 1, and two nulls give
            // 0.
            return displayName == null ? (anotherName == null ? 0 : -1) : 1;
        }
        // Plain String ordering is case-sensitive, so "Zed" sorts before "abc".
        return displayName.compareTo(anotherName);
    }

    public enum FilterState {
        NOT_FILTERED(0), // 필터링 안한 아이템
        FILTERED(1), // 필터링 한 아이템
        PENDING_FILTERED(2);

        private int id;

        FilterState(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan over the three values; an id other than 0, 1 or 2 returns null, so callers
         * must check.
         */
        public static FilterState find(int id) {
            for (FilterState filterState : FilterState.values()) {
                if (id == filterState.id) {
                    return filterState;
                }
            }
            return null;
        }

        /**
         * True for every non-null value, false only for null.
         */
        public static boolean contains(FilterState filterState) {
            for (FilterState fs : FilterState.values()) {
                if (fs == filterState) {
                    return true;
                }
            }
            return false;
        }
    }
}
