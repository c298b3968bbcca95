/*
 * Decodes artwork embedded in the audio file named by the key, using Mp3TagReader. Any exception
 * or OutOfMemoryError is logged and yields null.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nhn.android.music.trackcache.Mp3TagReader;
import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.imagekey.ImageKey;

public class ExternalDecoder extends BitmapDecoder<ImageKey> {
	private static final String TAG = "o";

	public static BitmapDecoder<ImageKey> getInstance() {
		return ExternalDecoderHolder.INSTANCE;
	}

	ExternalDecoder() {
	}

	@Override
	public Bitmap decodeInternal(ImageKey source, BitmapFactory.Options opts,
                          ImageLoadOptions iopts, boolean format) {
		try {
			// opts is not passed on. A bounds-only pass from BitmapDecoder.decode therefore reads
			// the full artwork too, and the computed sample size does not shape this result.
			return Mp3TagReader.readArtwork(source.getKey());
		} catch (Exception e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		} catch (OutOfMemoryError e) {
			Logger2.error(TAG, "OutOfMemoryError", e);
		}

		return null;
	}
}
