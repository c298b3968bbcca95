/*
 * Base for in-memory caches: the constructor builds one MemoryCache from the subclass's name and
 * entry limit, and get() returns it.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

import com.nhn.android.music.utils.cache.MemoryCache;

public abstract class AbstractCache<T> implements CacheProvider<MemoryCache<T>> {

    private  com.nhn.android.music.utils.cache.MemoryCache cache = null;

    @Override
    public  com.nhn.android.music.utils.cache.MemoryCache get() {
        return getCache();
    }

    AbstractCache(Context context) {
        // The overrides run before subclass fields are assigned, so they must not read instance
        // state.
        int maxEntries = getMaxEntries();

        cache = CacheFactory
                .createGenericCache(context, getCacheName(), maxEntries).create();
    }


    public com.nhn.android.music.utils.cache.MemoryCache getCache() {
        return cache;
    }

    protected abstract String getCacheName();


    protected abstract int getMaxEntries();
}
