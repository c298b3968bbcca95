/*
 * Process-wide bitmap cache sized from the heap limit and reached through getProvider, which
 * builds the singleton in BitmapCacheHolder on first use.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

public class BitmapCache implements CacheProvider<com.nhn.android.music.utils.cache.BitmapCache> {

    private com.nhn.android.music.utils.cache.BitmapCache cache = null;

    @Override
    public com.nhn.android.music.utils.cache.BitmapCache get() {
        return getCache();
    }

    BitmapCache(Context context) {
        cache = CacheFactory.createDiskCache(context, "bitmap",
                computeMaxSize()).create();
    }

    public static void clearCache() {
        try {
            // The first call loads the holder class and builds the cache; any exception there or
            // from evictAll is swallowed.
            getProvider().get().evictAll();
        }catch (Exception e){}
    }

    public static CacheProvider<com.nhn.android.music.utils.cache.BitmapCache> getProvider() {
        return BitmapCacheHolder.instance;
    }

    private int computeMaxSize() {
        // One thirty-second of the heap limit; e.g. a 256 MB limit gives 8,388,608.
        return (int) (Runtime.getRuntime().maxMemory() / 32);
    }

    public com.nhn.android.music.utils.cache.BitmapCache getCache() {
        return cache;
    }
}
