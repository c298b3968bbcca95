/*
 * In-memory TagContent cache named LIKE_TAG_CONTENT and capped at 1000 entries; getProvider
 * returns the singleton in TagContentCacheHolder, which is created on first use.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;

import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.utils.cache.MemoryCache;

public class TagContentCache extends AbstractCache<TagContent> {

    TagContentCache(Context context) {
        super(context);
    }

    public static void clearCache() {
        try {
            // Empties the shared instance; any exception, including one thrown while building it,
            // is ignored.
            getProvider().get().evictAll();
        }catch (Exception e){}
    }


    public static CacheProvider<MemoryCache<TagContent>> getProvider() {
        return TagContentCacheHolder.instance;
    }

    @Override
    protected String getCacheName() {
        return "LIKE_TAG_CONTENT";
    }

    @Override
    protected int getMaxEntries() {
        return 1000;
    }
}
