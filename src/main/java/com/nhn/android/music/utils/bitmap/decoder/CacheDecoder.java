/*
 * Reads a previously stored thumbnail for an ImageKey from the thumbnail disk cache, decoding it
 * with the caller's BitmapFactory options. A missing cache, disabled resizing or any failure
 * yields null.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.cache.DiskCache;
import com.nhn.android.music.utils.cache.decode.BitmapStreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.cache2.ThumbnailCache;

public class CacheDecoder extends BitmapDecoder<ImageKey> {
	private static final String TAG = "i";

	public static BitmapDecoder<ImageKey> getInstance() {
		return CacheDecoderHolder.INSTANCE;
	}

	CacheDecoder() {
	}

	@Override
	public Bitmap decodeInternal(ImageKey source, BitmapFactory.Options opts,
                          ImageLoadOptions iopts, boolean on) {

		if (!iopts.isResizeEnabled()) {
			return null;
		}

		try {
			DiskCache cache = ThumbnailCache.getProvider().get();
			if (cache != null) {
				// BitmapDecoder.decode calls this method for both the bounds pass and the real
				// decode, so the same opts reaches BitmapStreamDecoder each time.
				return (Bitmap) cache.get(source, new BitmapStreamDecoder(opts));
			}
		} catch (Exception e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		} catch (OutOfMemoryError e) {
			Logger2.error(TAG, "OutOfMemoryError", e);
		}

		return null;
	}
}
