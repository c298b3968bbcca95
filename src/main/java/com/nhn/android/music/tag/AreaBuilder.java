/*
 * Builds an Area by chaining setters: each one stores a single value (type, view type, title,
 * entries, title order, stored flag) and returns this builder, and build passes the whole builder
 * to the Area constructor. Fields that are never set stay null, zero or false.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

import java.util.ArrayList;
import java.util.List;

public class AreaBuilder {

    String type;
    AdapterMarker viewType;
    String title;
    List<Entry> entries;
    int titleOrder;
    boolean stored;

    public AreaBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public AreaBuilder setViewType(AdapterMarker viewType) {
        this.viewType = viewType;
        return this;
    }

    public AreaBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Keeps the given list itself, not a copy, so later addEntry calls append to the caller's
     * list.
     */
    public AreaBuilder setEntries(List<Entry> entries) {
        this.entries = entries;
        return this;
    }

    /**
     * Creates an ArrayList on first use, so entries can be added one at a time without calling
     * setEntries first.
     */
    public AreaBuilder addEntry(Entry entry) {
        if (entries == null) {
            entries = new ArrayList<Entry>();
        }
        this.entries.add(entry);
        return this;
    }

    public AreaBuilder setTitleOrder(int titleOrder) {
        this.titleOrder = titleOrder;
        return this;
    }

    public AreaBuilder setStored(boolean stored) {
        this.stored = stored;
        return this;
    }

    public Area build() {
        return new Area(this);
    }
}
