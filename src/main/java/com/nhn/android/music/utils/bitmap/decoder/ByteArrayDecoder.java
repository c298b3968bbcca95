/*
 * Decodes a bitmap from an in-memory byte array. Any exception or OutOfMemoryError is logged and
 * yields null.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.Logger2;

public class ByteArrayDecoder extends BitmapDecoder<byte[]> {
	private static final String TAG = "g";

	public static BitmapDecoder<byte[]> getInstance() {
		return ByteArrayDecoderHolder.INSTANCE;
	}

	ByteArrayDecoder() {
	}

	@Override
	public Bitmap decodeInternal(byte[] source,
			BitmapFactory.Options opts, ImageLoadOptions iopts, boolean format) {

		// The whole array is decoded. A null array throws inside the try block, so it also ends as
		// null.
		try {
			return BitmapFactory.decodeByteArray(source, 0, source.length, opts);
		} catch (Exception e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		} catch (OutOfMemoryError e) {
			Logger2.error(TAG, "OutOfMemoryError", e);
		}

		return null;
	}
}
