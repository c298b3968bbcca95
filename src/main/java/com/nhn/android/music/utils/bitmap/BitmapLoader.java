/*
 * Turns an ImageKey into a BitmapDrawable by trying, in order, the in-memory bitmap cache, the
 * thumbnail disk cache and a source decoder chosen by DecoderFactory. The result is then written
 * back into those caches. When a placeholder is requested, a palette swatch taken from the bitmap
 * is also stored in PaletteCache under the same key. The three public load methods only fill in
 * defaults and pass everything on to decode.
 */
package com.nhn.android.music.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.graphics.Palette;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.bitmap.decoder.CacheDecoder;
import com.nhn.android.music.utils.bitmap.decoder.DecoderFactory;
import com.nhn.android.music.utils.cache.BitmapCache;
import com.nhn.android.music.utils.cache.DiskCache;
import com.nhn.android.music.utils.cache.MemoryCache;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.cache2.PaletteCache;
import com.nhn.android.music.utils.cache2.ThumbnailCache;
import com.nhn.android.music.utils.cache.write.BitmapCacheWriter;
import com.nhn.android.music.utils.color.PaletteHelper;

public class BitmapLoader {
	private static final String TAG = "b";

	public static BitmapDrawable load(ImageKey imageKey) {
		return loadWithPolicy(imageKey, new ImageLoadOptions());
	}

	public static BitmapDrawable loadWithPolicy(ImageKey imageKey,
			ImageLoadOptions imageOptions) {
		return loadWithData(imageKey, imageOptions, null);
	}

	/**
	 * Uses the application-wide memory cache from the cache2 provider. A null data array means the
	 * key itself is decoded.
	 */
	public static BitmapDrawable loadWithData(ImageKey imageKey,
											  ImageLoadOptions imageOptions,
											  byte[] data) {
		return decode(com.nhn.android.music.utils.cache2.BitmapCache.getProvider().get(), imageKey, imageOptions, data);
	}

	/**
	 * Returns null for an invalid key or null options, and also when no cache or decoder produces
	 * a bitmap.
	 */
	public static <T> BitmapDrawable decode(BitmapCache cacheWrapper,
											ImageKey imageKey, ImageLoadOptions imageOptions,
											byte[] data) {
		if (!imageKey.isValid() || imageOptions == null) {
			return null;
		}

		// A memory hit returns at once, but first fills in a missing palette swatch, so
		// placeholders still work for bitmaps cached before a swatch was stored.
		if (imageOptions.isCacheEnabled() && cacheWrapper != null) {
			BitmapDrawable cached = cacheWrapper.loadDrawable(imageKey);
			if (cached != null) {
				if (imageOptions.hasPlaceholder() && PaletteCache.getProvider().get().get(imageKey) == null) {
					MemoryCache<Palette.Swatch> cache = PaletteCache.getProvider().get();
					if (cache.get(imageKey) == null) {
						Palette.Swatch palette = PaletteHelper
								.extractSwatch(cached.getBitmap());
						if (palette != null) {
							cache.put(imageKey, palette);
						}
					}
				}
				return cached;
			}
		}

		// Raw bytes take precedence over the key, which steers DecoderFactory to the byte-array
		// decoder rather than one based on a path or URI.
		T decodeSource = data != null ? (T) data : (T) imageKey;
		final Options options = createOptions();

		// 1.썸네일 캐시를 선검색 한다.
		Bitmap thumbnail = null;

		// The thumbnail disk cache is consulted only when resizing is on; CacheDecoder itself also
		// returns null when it is off.
		if (imageOptions.isResizeEnabled()) {
			thumbnail = CacheDecoder.getInstance().decode(imageKey, options,
					imageOptions);
		}

		// 2. 없으면 원본을 리사이징 하여 저장한다.
		if (thumbnail == null) {
			thumbnail = DecoderFactory.forSource(decodeSource).decode(
					decodeSource, options, imageOptions);

			if (imageOptions.isKeepInMemory()) {
				Logger2.debug(TAG, imageKey.getKey() + " is sampleSize : "
						+ options.inSampleSize);
			}

			if (thumbnail != null) {
				// Decoded bitmaps go to the thumbnail disk cache only when they were resized or
				// built from supplied bytes, so a later resize-enabled call with the same key can
				// load them from disk.
				if (imageOptions.isResizeEnabled() || data != null) {
					DiskCache thumbnailCache = ThumbnailCache.getProvider().get();
					if (thumbnailCache != null) {
						thumbnailCache.put(imageKey, new BitmapCacheWriter(thumbnail));
					}
				}
			}
		}

		if (thumbnail == null) {
			return null;
		} else {
			// The bitmap is stored in memory before the swatch step, so the cache holds it even
			// when no swatch can be extracted.
			if (imageOptions.isCacheEnabled() && cacheWrapper != null) {
				cacheWrapper.put(imageKey, thumbnail);
			}
			if (imageOptions.hasPlaceholder()) {
				MemoryCache<Palette.Swatch> cache = PaletteCache.getProvider().get();
				if (cache.get(imageKey) == null) {
					Palette.Swatch palette = PaletteHelper
							.extractSwatch(thumbnail);
					if (palette != null) {
						cache.put(imageKey, palette);
					}
				}
			}

			return new BitmapDrawable(MusicApplication.getAppContext()
					.getResources(), thumbnail);
		}
	}

	/**
	 * ARGB_8888 keeps full colour and alpha. A fresh Options object per load matters because
	 * decoders write inSampleSize and the output sizes into it.
	 */
	private static Options createOptions() {
		final Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		options.inPurgeable = true;

		return options;
	}

}
