/*
 * Converts a decoded Bitmap into a PaletteBitmap, reusing a cached swatch when the request carries
 * a cache key and otherwise extracting one from the pixels. The key travels as a Glide memory
 * option. A freshly extracted non-null swatch is stored under that key in the palette memory
 * cache. Both paths wrap the result in a pool-backed PaletteBitmapResource.
 */
package com.nhn.android.music.glide.transform;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.nhn.android.music.utils.cache.MemoryCache;
import com.nhn.android.music.utils.cache.PaletteCacheHelper;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.utils.cache2.PaletteCache;
import com.nhn.android.music.utils.color.PaletteHelper;

public class PaletteBitmapTranscoder implements ResourceTranscoder<Bitmap, PaletteBitmap> {
    /**
     * The option's default instance means "no key"; a request must set its own ImageKey to enable
     * the cache lookup and store.
     */
    public static final Option<ImageKey> paletteCacheKey = Option.memory("PALETTE_CACHE_KEY", new StringImageKey(""));
    private final BitmapPool bitmapPool;

    public PaletteBitmapTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<PaletteBitmap> transcode(Resource<Bitmap> toTranscode, Options options) {
        final Bitmap bitmap = toTranscode.get();

        final ImageKey optionKey = options.get(paletteCacheKey);
        // The comparison is by reference, so only the default instance itself counts as absent,
        // not a key that merely equals it.
        final ImageKey key = optionKey == paletteCacheKey.getDefaultValue() ? null : optionKey;

        Palette.Swatch swatch = key != null ? PaletteCacheHelper.getSwatch(key) : null;

        if (swatch != null) {
            return new PaletteBitmapResource(new PaletteBitmap(bitmap, swatch), bitmapPool);
        }

        // On a cache miss, or with no key, the swatch is computed from the bitmap and may still be
        // null, in which case nothing is cached.
        swatch = PaletteHelper.extractSwatch(bitmap);

        if (key != null
                && swatch != null) {
            ((MemoryCache) PaletteCache.getProvider().get()).put(key, swatch);
        }

        return new PaletteBitmapResource(new PaletteBitmap(bitmap, swatch), bitmapPool);
    }
}
