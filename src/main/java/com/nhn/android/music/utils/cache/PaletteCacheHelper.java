/*
 * Looks up a palette Swatch for an image key in the shared in-memory palette cache; a null key or
 * a miss returns null.
 */
package com.nhn.android.music.utils.cache;

import android.support.v7.graphics.Palette.Swatch;

import com.nhn.android.music.utils.cache2.PaletteCache;
import com.nhn.android.music.utils.imagekey.ImageKey;

public class PaletteCacheHelper {
    public static Swatch getSwatch(ImageKey imageKey) {
        if (imageKey == null) {
            return null;
        }
        // The provider's cache is cast to the raw MemoryCache so the decoder-free get can be
        // called.
        MemoryCache memoryCache = (MemoryCache) PaletteCache.getProvider().get();
        return (Swatch) memoryCache.get(imageKey);
    }
}
