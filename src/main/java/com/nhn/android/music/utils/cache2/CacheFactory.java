/*
 * Wraps the cache package's factories; each method only builds a factory, so callers must call
 * create() to get the cache.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

public class CacheFactory {
    public static com.nhn.android.music.utils.cache.Provider<com.nhn.android.music.utils.cache.DiskCache> createCache(Context context, String id,
            int versionCode, int maxSizeInByte) {
        // versionCode is passed through unchanged; DataCache supplies the app version and
        // ThumbnailCache a fixed 1.
        return new com.nhn.android.music.utils.cache.DiskCacheFactory(context, id, versionCode, maxSizeInByte);
    }

    public static com.nhn.android.music.utils.cache.Provider<com.nhn.android.music.utils.cache.BitmapCache> createDiskCache(Context context, String id,
            int maxSizeInByte) {
        return new com.nhn.android.music.utils.cache.BitmapCacheFactory(context, id, maxSizeInByte);
    }

    public static <T> com.nhn.android.music.utils.cache.Provider<com.nhn.android.music.utils.cache.MemoryCache> createGenericCache(Context context, String id,
            int maxEntries) {
        // Only id and maxEntries reach the memory factory; the context is not forwarded.
        return new com.nhn.android.music.utils.cache.MemoryCacheFactory(id, maxEntries);
    }
}
