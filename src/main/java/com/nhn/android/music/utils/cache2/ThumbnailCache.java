/*
 * Process-wide 100 MB disk cache named "thumbnail", built once in ThumbnailCacheHolder and reached
 * through getProvider.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

public class ThumbnailCache implements CacheProvider<com.nhn.android.music.utils.cache.DiskCache> {

    private com.nhn.android.music.utils.cache.DiskCache cache = null;

    @Override
    public com.nhn.android.music.utils.cache.DiskCache get() {
        return getCache();
    }

    ThumbnailCache(Context context) {
        // 100 * 1024 * 1024 = 104,857,600 bytes, which is within int range.
        int maxSize = 100 * 1024 * 1024;
        cache = CacheFactory
                .createCache(context, "thumbnail", 1, maxSize).create();
    }

    public static CacheProvider<com.nhn.android.music.utils.cache.DiskCache> getProvider() {
        return ThumbnailCacheHolder.instance;
    }

    public com.nhn.android.music.utils.cache.DiskCache getCache() {
        return cache;
    }
}
