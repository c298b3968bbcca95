/*
 * Flat collection: every track goes into the single TRACK list, and getList returns that list, or
 * an empty one when nothing was added.
 */
package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

public class MediaItemTrackData extends MediaItemData<Track, Track> {

    private static final String TYPE = "TRACK";

    @Override
    public void add(Track item) {
        addList(TYPE, item);
    }

    @Override
    public List<Track> getList() {
        List<Track> items = get(TYPE);
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public List<Track> getTrackList(String key) {
        // Uses the key as given, so only "TRACK" finds the list.
        return get(key);
    }
}
