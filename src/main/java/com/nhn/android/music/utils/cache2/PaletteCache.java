/*
 * In-memory cache of palette swatches named PALETTE and capped at 100 entries; getProvider returns
 * the singleton in PaletteCacheHolder, which is created on first use.
 */
package com.nhn.android.music.utils.cache2;

import android.content.Context;
import android.support.v7.graphics.Palette;

import com.nhn.android.music.utils.cache.MemoryCache;

public class PaletteCache extends AbstractCache<Palette.Swatch> {

    PaletteCache(Context context) {
        super(context);
    }

    public static void clearCache() {
        try {
            // Empties the shared instance; any exception, including one thrown while building it,
            // is ignored.
            getProvider().get().evictAll();
        }catch (Exception e){}
    }


    public static CacheProvider<MemoryCache<Palette.Swatch>> getProvider() {
        return PaletteCacheHolder.instance;
    }

    @Override
    protected String getCacheName() {
        return "PALETTE";
    }

    @Override
    protected int getMaxEntries() {
        return 100;
    }
}
