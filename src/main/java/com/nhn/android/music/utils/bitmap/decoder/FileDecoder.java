/*
 * Decodes a bitmap from the file path held in the key, using the caller's options. A missing file,
 * any other exception or an OutOfMemoryError is logged and yields null.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.imagekey.ImageKey;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileDecoder extends BitmapDecoder<ImageKey> {
	private static final String TAG = "k";

	public static BitmapDecoder<ImageKey> getInstance() {
		return FileDecoderHolder.INSTANCE;
	}

	FileDecoder() {
	}

	@Override
	public Bitmap decodeInternal(ImageKey source, BitmapFactory.Options opts,
                          ImageLoadOptions iopts, boolean format) {
		// Each call opens its own stream, so the bounds pass and the real decode in
		// BitmapDecoder.decode each read the file from the start.
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(source.getKey());
			return BitmapFactory.decodeStream(stream, null, opts);
		} catch (FileNotFoundException e) {
			Logger2.error(TAG, "FileNotFoundException");
		} catch (Exception e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		} catch (OutOfMemoryError e) {
			Logger2.error(TAG, "OutOfMemoryError", e);
		} finally {
			// Runs on every path, including the successful return, so the stream is closed once
			// decoding is done.
			IoUtils.closeQuietly(stream);
		}

		return null;
	}
}
