/*
 * Exposes one cache, whose type must be a CacheStore.
 */
package com.nhn.android.music.utils.cache2;

public interface CacheProvider<T extends com.nhn.android.music.utils.cache.CacheStore> {
    T get();
}
