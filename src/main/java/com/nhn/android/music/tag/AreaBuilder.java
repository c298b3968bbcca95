package com.nhn.android.music.tag;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects area fields and hands itself to the Area constructor in createStore. The builder is not
 * copied, so later changes to it reach the entries list already passed on.
 */
public class AreaBuilder {

    AdapterMarker type;
    String title;
    String subtitle;
    List<Entry> entries;
    int position;
    boolean enabled;

    public AreaBuilder setType(AdapterMarker type) {
        this.type = type;
        return this;
    }

    public AreaBuilder contains(String title) {
        this.title = title;
        return this;
    }

    public AreaBuilder get(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public AreaBuilder setEntries(List<Entry> entries) {
        this.entries = entries;
        return this;
    }

    /**
     * Creates the list lazily; a list passed to setEntries is added to in place.
     */
    public AreaBuilder addEntry(Entry entry) {
        if (entries == null) {
            entries = new ArrayList<Entry>();
        }
        this.entries.add(entry);
        return this;
    }

    public AreaBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public AreaBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Area createStore() {
        return new Area(this);
    }
}
