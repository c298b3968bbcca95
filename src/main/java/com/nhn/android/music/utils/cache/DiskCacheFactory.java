/*
 * Builds the disk cache for a named directory and falls back to a no-op cache, so callers always
 * get a non-null DiskCache.
 */
package com.nhn.android.music.utils.cache;

import android.content.Context;

import com.nhn.android.music.utils.StorageUtils2;

import java.io.File;

public final class DiskCacheFactory implements Provider<DiskCache> {

    private final String name;
    private final Context context;
    private final int maxSize;
    private final int maxCount;

    public DiskCacheFactory(Context context, String name, int maxSize, int maxCount) {
        this.context = context;
        this.name = name;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    @Override
    public DiskCache create() {
        return createDiskCache();
    }

    public DiskCache createDiskCache() {
        File cacheDir = null;
        // A null name uses the shared no-media cache directory instead of a named one.
        if (name != null) {
            cacheDir = StorageUtils2.getCacheDir(context, name);
        } else {
            cacheDir = StorageUtils2.getNoMediaCacheDir(context);
        }
        // A missing directory and a failed open (getInstance then returns null) both end in a
        // NullDiskCache, whose reads miss and whose writes return false.
        DiskCache diskCache = (cacheDir == null) ? null : DiskLruCacheStore.getInstance(context,
                cacheDir, maxSize, maxCount);
        if (diskCache == null) {
            diskCache = new NullDiskCache();
        }
        return diskCache;
    }

}
