/*
 * Picks a decoder for a source. Byte arrays go to the byte-array decoder. Keys are checked in
 * order as a content URI, then an audio file, then a storage path. Anything else falls back to a
 * decoder that always returns null.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import com.nhn.android.music.utils.StorageUtils2;
import com.nhn.android.music.utils.imagekey.ImageKey;

public class DecoderFactory {
	public static <T> BitmapDecoder forSource(T source) {
		if (source instanceof byte[]) {
			return ByteArrayDecoder.getInstance();
		}

		ImageKey key = (ImageKey) source;
		String filePath = key.getKey();

		if (StorageUtils2.isContentUri(filePath)) {
			return UriDecoder.getInstance();
		}

		if (StorageUtils2.isAudioFile(filePath)) {
			return ExternalDecoder.getInstance();
		}

		if (StorageUtils2.isStoragePath(filePath)) {
			return FileDecoder.getInstance();
		}

		return NullDecoder.getInstance();
	}
}
