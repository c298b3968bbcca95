/*
 * Process-wide registry of FilterItemList objects keyed by FilterType id. Lists are created lazily
 * on first access, so lookups never return null. The receiver fills it through setItems after
 * grouping; readers take play lists and counts from it. reshuffleKeeping reshuffles every group
 * type's shuffled list while moving one given track to its end.
 */
package com.nhn.android.music.playlist.filter;

import android.support.v4.util.SparseArrayCompat;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.filter.PlayListGroupByFilterReceiver.PlayListGroupType;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FilterListStore {
    /**
     * Keyed by FilterType.getId(), so ARTIST lives under 1 and ALBUM under 2.
     */
    private final SparseArrayCompat<FilterItemList> itemsByType = new SparseArrayCompat();

    public static FilterListStore getInstance() {
        return FilterListStoreHolder.instance;
    }

    /**
     * Every accessor goes through here, so merely reading a type inserts an empty list for it.
     */
    private FilterItemList getOrCreateList(FilterType filterType) {
        FilterItemList items = itemsByType.get(filterType.getId());
        if (items == null) {
            items = new FilterItemList();
            itemsByType.put(filterType.getId(), items);
        }
        return items;
    }

    /**
     * Lists are recreated empty on next access; references already handed out keep their old
     * contents.
     */
    public void clearAll() {
        itemsByType.clear();
    }

    void setItems(FilterType filterType, List<AbsPlayListFilterItem> items) {
        getOrCreateList(filterType).setFilterItems(items);
    }

    public List<AbsPlayListFilterItem> getItems(FilterType filterType) {
        return getOrCreateList(filterType).getFilterItems();
    }

    public List<PlayListItem> getPlayItems(FilterType filterType, boolean shuffle) {
        return getOrCreateList(filterType).getPlayItems(shuffle);
    }

    /**
     * Counts tracks in the artist view, not the number of artist groups.
     */
    public int getArtistCount() {
        return getOrCreateList(FilterType.ARTIST).getAllCount();
    }

    public int getAlbumCount() {
        return getOrCreateList(FilterType.ALBUM).getAllCount();
    }

    public int getSourceGroupCount() {
        return getOrCreateList(FilterType.SOURCE_GROUP).getAllCount();
    }

    public void reshuffleKeeping(long keepItemId) {
        try {
            for (PlayListGroupType groupType : PlayListGroupType.values()) {
                FilterItemList items = getOrCreateList(groupType.mFilterType);
                PlayListItem playingItem = null;

                // The scan keeps the last match, so if the id appears twice the later position is
                // used.
                int i = -1;
                int itemCount = items.getShuffledCount();
                for (int j = 0; j < itemCount; j++) {
                    PlayListItem item = items.getShuffledItem(j);
                    if (item != null && item.getItemId() == keepItemId) {
                        i = j;
                    }
                }

                // Example: shuffled [A,B,C,D] keeping C removes C, shuffles [A,B,D] to, say,
                // [D,A,B], then appends C to give [D,A,B,C].
                if (i >= 0) {
                    playingItem = items.removeShuffledItem(i);
                }
                // The live list, so shuffling it reorders the stored shuffled list directly.
                List<PlayListItem> playListItems = items.getShuffledItems();
                if (playListItems != null && playListItems.size() > 0) {
                    Collections.shuffle(playListItems, new Random(System.currentTimeMillis()));
                }
                // Adds nothing when the track was not found.
                if (playingItem != null) {
                    items.addShuffledItem(playingItem);
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // exception 방어
        }
    }

}
