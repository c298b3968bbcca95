/*
 * Provider for named in-memory caches; create goes through MemoryLruCache.getInstance, so
 * factories that share a name share one cache, and the first maxSize wins.
 */
package com.nhn.android.music.utils.cache;

public final class MemoryCacheFactory<T> implements Provider<MemoryCache> {
    private final String name;
    private final int maxSize;

    public MemoryCacheFactory(String name, int maxSize) {
        this.name = name;
        this.maxSize = maxSize;
    }

    @Override
    public MemoryCache create() {
        return createMemoryCache();
    }

    public MemoryCache createMemoryCache() {
        return MemoryLruCache.getInstance(name, maxSize);
    }
}
