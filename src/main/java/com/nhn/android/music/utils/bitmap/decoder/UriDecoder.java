/*
 * Decodes a bitmap from the content URI held in the key. The URI is opened read-only through the
 * application's ContentResolver and decoded from its file descriptor. Failures and
 * OutOfMemoryError are logged and yield null.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.imagekey.ImageKey;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UriDecoder extends BitmapDecoder<ImageKey> {
	private static final String TAG = "m";

	public static BitmapDecoder<ImageKey> getInstance() {
		return UriDecoderHolder.INSTANCE;
	}

	UriDecoder() {
	}

	@Override
	public Bitmap decodeInternal(ImageKey source, BitmapFactory.Options opts,
                          ImageLoadOptions iopts, boolean format) {
		ParcelFileDescriptor stream = null;
		try {
			stream = MusicApplication
					.getAppContext()
					.getContentResolver()
					.openFileDescriptor(Uri.parse(source.getKey()),
							"r");

			// A null descriptor from the resolver yields null. Each call opens its own descriptor,
			// so the bounds pass and the full decode don't share a read position.
			return stream != null ? BitmapFactory.decodeFileDescriptor(
					stream.getFileDescriptor(), null, opts) : null;
		} catch (FileNotFoundException e) {
			Logger2.error(TAG, "FileNotFoundException");
		} catch (Exception e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		} catch (OutOfMemoryError e) {
			Logger2.error(TAG, "OutOfMemoryError", e);
		} finally {
			// The descriptor is closed on every path. A failure to close is ignored, so it can't
			// replace the decoded result.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}
}
