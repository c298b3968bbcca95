/*
 * Wraps a MemoryCache built by the subclass's createStore, turns every String key into a
 * StringImageKey, and holds one optional DataChangeListener.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.utils.cache.CacheStore;
import com.nhn.android.music.utils.cache.MemoryCache;
import com.nhn.android.music.utils.imagekey.StringImageKey;

public abstract class TypedCache<P, T> {
    private MemoryCache<T> store;

    private DataChangeListener listener;

    public TypedCache() {
        // Runs during construction, before any subclass fields are set; the returned store must be
        // a MemoryCache, or the cast fails with a ClassCastException.
        store = (MemoryCache<T>) createStore();
    }

    public boolean contains(String key) {
        // Checks through get, so any key for which get returns null counts as absent.
        return get(key) != null;
    }

    public T get(String key) {
        return store.get(new StringImageKey(key));
    }

    public void put(String key, T data) {
        store.put(new StringImageKey(key), data);
    }

    public abstract CacheStore createStore();

    public void clear() {
        store.evictAll();
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public DataChangeListener getListener() {
        return listener;
    }
}
