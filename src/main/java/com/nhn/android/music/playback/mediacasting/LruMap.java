/*
 * An access-ordered LinkedHashMap that evicts its eldest entry whenever an insertion takes it
 * above maxSize.
 */
package com.nhn.android.music.playback.mediacasting;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Playback records of the last few media, by media key; the least recently used one is dropped
 * when more than maxSize are kept.
 */
class LruMap extends LinkedHashMap<Object, PlaybackRecord> {
    private final int maxSize;

    LruMap(int maxSize) {
        // The true flag orders entries by access, so get() also marks an entry recent; e.g. with
        // maxSize 2, put a, put b, get a, put c evicts b.
        super(maxSize + 1, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, PlaybackRecord> eldest) {
        return size() > maxSize;
    }
}
