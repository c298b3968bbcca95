/*
 * Memoizes HashKeyGenerator.sha256Key results per ImageKey in a 1000-entry LRU map that is guarded
 * by its own monitor.
 */
package com.nhn.android.music.utils.imagekey;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nhn.android.music.utils.HashKeyGenerator;

public class ImageKeyCache {

    private final LruCache<ImageKey, String> cache = new LruCache<>(1000);

    public String toCacheKey(ImageKey key) {

        String cacheKey = null;

        synchronized (cache) {
            cacheKey = cache.get(key);
        }

        if (cacheKey == null) {
            // Hashing runs outside the lock, so concurrent misses may both compute the key.
            cacheKey = HashKeyGenerator.sha256Key(key);
            // Empty results are not stored and are recomputed on the next call.
            if (!TextUtils.isEmpty(cacheKey)) {
                synchronized (cache) {
                    cache.put(key, cacheKey);
                }
            }
        }

        return cacheKey;
    }
}
