/*
 * Saves the in-memory palette cache to disk as one JSON map from key string to Swatch, and loads
 * it back. persist snapshots the memory cache and writes it synchronously through
 * ObjectCache.writeToDisk. restore loads that map and puts each entry back into the memory cache
 * under a StringImageKey. A single shared instance comes from PaletteCacheHolder.
 */
package com.nhn.android.music.utils.cache;

import android.support.v7.graphics.Palette.Swatch;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.cache2.PaletteCache;
import com.nhn.android.music.utils.imagekey.StringImageKey;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class PaletteDiskCache extends ObjectCache<Map<String, Swatch>> {
    private static final String TAG = "o";

    PaletteDiskCache() {

    }

    public static PaletteDiskCache getInstance() {
        return PaletteCacheHolder.INSTANCE;
    }

    @Override
    protected GsonBuilder createGsonBuilder() throws Exception {
        GsonBuilder builder = new GsonBuilder();
        // Null fields are written into the JSON instead of being left out.
        builder.serializeNulls();
        return builder;
    }

    @Override
    protected Type getType() {
        // TypeToken keeps the Map<String, Swatch> type arguments, so Gson rebuilds Swatch values
        // rather than plain maps.
        return new TypeToken<Map<String, Swatch>>() {
        }.getType();
    }

    public void restore() {
        Map<String, Swatch> oldCacheData = load();
        // A stored map that is absent, unreadable or empty leaves the memory cache unchanged.
        if (oldCacheData == null || oldCacheData.isEmpty()) {
            return;
        }
        Set<String> keys = oldCacheData.keySet();
        MemoryCache<Swatch> memoryCache = PaletteCache.getProvider().get();
        for (String key : keys) {
            StringImageKey imageKey = new StringImageKey(key);
            // Each stored key string is wrapped back into a StringImageKey for put.
            memoryCache.put(imageKey, oldCacheData.get(key));
        }
    }

    public boolean persist() {
        Map<String, Swatch> map = null;
        try {
            map = PaletteCache.getProvider().get().snapshot();
        } catch (Exception e) {
            // A failure getting the cache or its snapshot is logged, and persist then returns
            // false.
            Logger2.error(TAG, e.getLocalizedMessage());
        }
        return map != null && super.writeToDisk(map);
    }

    @Override
    protected boolean isValid(Map<String, Swatch> value) {
        // Any non-null map counts as valid, even an empty one.
        return value != null;
    }

    @Override
    protected String getCacheName() {
        return "PALETTE";
    }
}
