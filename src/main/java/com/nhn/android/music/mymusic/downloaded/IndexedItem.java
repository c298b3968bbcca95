/*
 * Holds a TrackContainer item together with the int position given at construction. Only getters
 * are exposed, so neither changes afterwards.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.model.entry.TrackContainer;

public class IndexedItem<T extends TrackContainer> implements TrackContainer {
    private T item;
    private int position;

    public IndexedItem(T item, int position) {
        this.item = item;
        this.position = position;
    }

    public T getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }
}
