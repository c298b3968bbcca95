/*
 * Gathers playlist items from several channels in insertion order and can merge items of the same
 * track. It then copies them into a new channel and tracks which copy stands for the current item.
 * setCurrentItemId must run before addItems, because addItems records the key of the current item.
 * copyForChannel must run before getCurrentItemId can return the copy's id.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.utils.TrackUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlayListSnapshot {
    final Map<String, PlayListItem> itemMap;
    final boolean multipleMode;
    long currentItemId;
    // The key the current item is kept under, and its copy, whose id is set when it is added.
    String currentKey;
    PlayListItem currentCopy;

    PlayListSnapshot(boolean multipleMode) {
        this.multipleMode = multipleMode;
        itemMap = new LinkedHashMap<>();
    }

    long getCurrentItemId() {
        // Once copied, the current item is its copy, with the id the new channel gave it.
        return currentCopy != null ? currentCopy.getItemId() : currentItemId;
    }

    void setCurrentItemId(long currentItemId) {
        this.currentItemId = currentItemId;
    }

    public void addItems(Collection<PlayListItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (PlayListItem item : items) {
            // In multipleMode a later item with the same track key replaces the stored value, but
            // LinkedHashMap keeps the first position. For example, X(id 5), Y, X(id 9) gives two
            // entries, with X first and holding id 9.
            String key = multipleMode ? TrackUtils.buildTrackKey(item.getTrack()) : String.valueOf(item.getItemId());
            if (item.getItemId() == currentItemId) {
                currentKey = key;
            }
            itemMap.put(key, item);
        }
    }

    public int getCount() {
        int count = itemMap.size();
        // Counts above 1000 are reported as 1000.
        return (count > 1000) ? 1000 : count;
    }

    List<PlayListItem> copyForChannel(String newChannelName) {
        List<PlayListItem> copied = new ArrayList<>();
        int count = 1;
        for (PlayListItem item : itemMap.values()) {
            // count starts at 1, so at most 1000 copies are made.
            if (count > 1000) {
                break;
            }
            if (item == null) {
                continue;
            }
            PlayListItem newItem = new PlayListItem(item);
            newItem.setItemId(0);
            newItem.setChannel(newChannelName);
            // The item stored under currentKey may be a later duplicate that replaced the current
            // item. The copy of that surviving item is recorded as current.
            if (item == itemMap.get(currentKey)) {
                currentCopy = newItem;
            }
            copied.add(newItem);
            count++;
        }
        return copied;
    }
}
