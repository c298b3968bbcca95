/*
 * In-memory LikeInfo cache named LIKE_INFO and capped at 1000 entries; getProvider returns the
 * singleton in LikeInfoCacheHolder, which is created on first use.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.utils.cache.MemoryCache;

public class LikeInfoCache extends AbstractCache<LikeInfo> {

    LikeInfoCache(Context context) {
        super(context);
    }

    public static void clearCache() {
        try {
            // Empties the shared instance; any exception, including one thrown while building it,
            // is ignored.
            getProvider().get().evictAll();
        }catch (Exception e){}
    }

    public static CacheProvider<MemoryCache<LikeInfo>> getProvider() {
        return LikeInfoCacheHolder.instance;
    }

    @Override
    protected String getCacheName() {
        return "LIKE_INFO";
    }

    @Override
    protected int getMaxEntries() {
        return 1000;
    }
}
