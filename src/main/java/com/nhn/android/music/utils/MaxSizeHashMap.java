/*
 * A bounded map that evicts entries in insertion order.
 */
package com.nhn.android.music.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries; putting one more drops the oldest inserted entry.
 */
public class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public MaxSizeHashMap(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // LinkedHashMap asks this after each put; with maxSize 2, a third key gives size 3 > 2 and
        // the eldest entry is removed.
        return size() > maxSize;
    }
}
