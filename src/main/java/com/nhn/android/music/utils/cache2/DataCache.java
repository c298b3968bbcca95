/*
 * Process-wide 5 MB disk cache named "data", built once in DataCacheHolder and reached through
 * getProvider.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

import com.nhn.android.music.utils.VersionUtils;

public class DataCache implements CacheProvider<com.nhn.android.music.utils.cache.DiskCache> {

    private com.nhn.android.music.utils.cache.DiskCache cache = null;

    @Override
    public com.nhn.android.music.utils.cache.DiskCache get() {
        return getCache();
    }

    DataCache(Context context) {
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        int maxSize = 5 * 1024 * 1024;
        cache = CacheFactory
                .createCache(context, "data", VersionUtils.getVersionCode(context), maxSize)
                .create();
    }

    public static CacheProvider<com.nhn.android.music.utils.cache.DiskCache> getProvider() {
        return DataCacheHolder.instance;
    }

    public com.nhn.android.music.utils.cache.DiskCache getCache() {
        return cache;
    }
}
