/*
 * Plain LruCache with string keys and a stored name; it keeps LruCache's default size of one per
 * entry, so maxSize is an entry count.
 */
package com.nhn.android.music.utils.cache;

import android.support.v4.util.LruCache;

public class KeyedLruCache<T> extends LruCache<String, T> {

    private final String name;

    public KeyedLruCache(String name, int maxSize) {
        super(maxSize);
        this.name = name;
    }
}
