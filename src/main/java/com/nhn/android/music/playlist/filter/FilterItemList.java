/*
 * Holds the grouped view for one filter type: the group list, a flat list of cloned tracks in
 * group order, and a shuffled list of the same clones. replaceFilterItems rebuilds all three
 * together under one lock. The shuffled-list accessors let FilterListStore pull the playing track
 * out, reshuffle the rest and append it. Lists are copy-on-write so readers can iterate while a
 * refresh changes them.
 */
package com.nhn.android.music.playlist.filter;

import com.nhn.android.music.playlist.PlayListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

class FilterItemList {
    private List<AbsPlayListFilterItem> filterItems = new CopyOnWriteArrayList<AbsPlayListFilterItem>();

    private List<PlayListItem> allItems = new CopyOnWriteArrayList<PlayListItem>();

    private List<PlayListItem> shuffledItems = new CopyOnWriteArrayList<PlayListItem>();

    private final Object lock = new Object();

    public void setFilterItems(List<AbsPlayListFilterItem> items) {
        replaceFilterItems(items, true);
    }

    /**
     * Each track is cloned, so the play lists do not share objects with the groups; allItems and
     * shuffledItems do share the same clones.
     */
    private List<PlayListItem> collectItems(List<AbsPlayListFilterItem> filterItems) {
        List<PlayListItem> items = new ArrayList<PlayListItem>();
        Iterator iterator = filterItems.iterator();
        while (iterator.hasNext()) {
            AbsPlayListFilterItem filterItem = (AbsPlayListFilterItem)iterator.next();
            for (PlayListItem item : filterItem.getItems()) {
                items.add(item.cloneItem());
            }
        }
        return items;
    }

    /**
     * With clear false, new groups and tracks are appended and the whole shuffled list is
     * reshuffled, not only the new part.
     */
    public void replaceFilterItems(List<AbsPlayListFilterItem> filterItems, boolean clear) {
        synchronized (lock) {
            // Collected before clearing, so a failure while cloning leaves the previous lists
            // intact.
            List<PlayListItem> allItems = collectItems(filterItems);
            if (clear) {
                this.filterItems.clear();
                this.allItems.clear();
                this.shuffledItems.clear();
            }
            this.filterItems.addAll(filterItems);
            this.allItems.addAll(allItems);
            this.shuffledItems.addAll(allItems);
            // Seeded from the clock; with clear true the shuffled list ends up a permutation of
            // allItems.
            Collections.shuffle(this.shuffledItems, new Random(System.currentTimeMillis()));
        }
    }

    List<AbsPlayListFilterItem> getFilterItems() {
        return filterItems;
    }

    /**
     * Returns the live list, not a copy, so a later refresh changes what the caller holds.
     */
    public List<PlayListItem> getPlayItems(boolean shuffle) {
        if (shuffle) {
            return shuffledItems;
        } else {
            return allItems;
        }
    }

    public int getAllCount() {
        return allItems.size();
    }

    int getShuffledCount() {
        return shuffledItems.size();
    }

    List<PlayListItem> getShuffledItems() {
        return shuffledItems;
    }

    PlayListItem getShuffledItem(int pos) {
        // A position at or past the end yields null; a negative position still throws from get.
        if (this.shuffledItems.size() > pos) {
            return shuffledItems.get(pos);
        }
        return null;
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the list.
     */
    PlayListItem removeShuffledItem(int pos) {
        synchronized (lock) {
            return shuffledItems.remove(pos);
        }
    }

    boolean addShuffledItem(PlayListItem playItem) {
        synchronized (lock) {
            return shuffledItems.add(playItem);
        }
    }

}
