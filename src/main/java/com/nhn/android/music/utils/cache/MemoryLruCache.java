/*
 * Generic in-memory cache, one per name from a static registry, storing values in a KeyedLruCache
 * under ImageKey.getKey(). Capacity counts entries, because KeyedLruCache keeps LruCache's size of
 * one per entry. The first getInstance call for a name fixes its size.
 */
package com.nhn.android.music.utils.cache;

import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;

import java.util.HashMap;
import java.util.Map;

public class MemoryLruCache<T> implements MemoryCache<T> {

    private static Map<String, MemoryLruCache> instances = new HashMap<String, MemoryLruCache>();

    private final KeyedLruCache<T> lruCache;

    public static synchronized MemoryCache getInstance(String name, int maxSize) {
        MemoryLruCache instance;
        if (instances.containsKey(name)) {
            instance = instances.get(name);
        } else {
            instance = new MemoryLruCache(name, maxSize);
            instances.put(name, instance);
        }
        return instance;
    }

    protected MemoryLruCache(String name, int maxSize) {
        lruCache = new KeyedLruCache<T>(name, maxSize);
    }

    @Override
    public T get(ImageKey key) {
        return get(key, null);
    }

    @Override
    public T get(ImageKey key, StreamDecoder decoder) {
        // A null or invalid key is a miss here, and the decoder is ignored.
        if (key == null || !key.isValid()) {
            return null;
        }

        // Keyed by getKey(), not the getFullKey() that MemoryBitmapCache uses.
        T t = lruCache.get(key.getKey());
        if (t == null) {
            return null;
        } else {
            return t;
        }
    }

    @Override
    public Map<String, T> snapshot() {
        // LruCache.snapshot returns a copy ordered from least to most recently used, so changing
        // the map doesn't change the cache.
        return lruCache.snapshot();
    }

    @Override
    public boolean put(ImageKey key, T value) {
        // Requires a non-null key; null values are refused, since LruCache does not accept them.
        if (!key.isValid() || value == null) {
            return false;
        }
        lruCache.put(key.getKey(), value);
        return true;
    }

    @Override
    public boolean delete(ImageKey key) {
        // TODO delete 구현
        return false;
    }

    @Override
    public void evictAll() {
        lruCache.evictAll();
    }

    @Override
    public void close() {

    }
}
