/*
 * Single shared cache of TrackInfo whose entry name is the current cacheKey, so setCacheKey must
 * precede each load or save. An entry is accepted only if its media id equals that key. Because
 * the key is one field on a shared instance, each load or save uses whatever key was set last.
 */
package com.nhn.android.music.trackcache;

import com.google.gson.GsonBuilder;
import com.nhn.android.music.utils.cache.ObjectCache;

import java.lang.reflect.Type;

public class TrackInfoCache extends ObjectCache<TrackInfo> {
    private String cacheKey = null;

    /**
     * Returns the one instance held by TrackInfoCacheHolder; no state is checked.
     */
    public static TrackInfoCache isReady() {
        return TrackInfoCacheHolder.instance;
    }

    @Override
    protected GsonBuilder createGsonBuilder() throws Exception {
        GsonBuilder builder = new GsonBuilder();
        // Null fields such as missing lyrics are written out rather than dropped.
        builder.serializeNulls();
        return builder;
    }

    @Override
    protected String getCacheName() {
        return cacheKey;
    }

    // A cached entry only counts for the key it was stored under.
    @Override
    protected boolean isValid(TrackInfo item) {
        return item.getMediaId().equals(cacheKey);
    }

    @Override
    protected Type getType() {
        return TrackInfo.class;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
