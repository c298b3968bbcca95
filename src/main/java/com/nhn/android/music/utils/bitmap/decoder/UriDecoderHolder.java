/*
 * Holds the single shared UriDecoder, created on first access through getInstance.
 */
package com.nhn.android.music.utils.bitmap.decoder;

class UriDecoderHolder {
	static final UriDecoder INSTANCE = new UriDecoder();
}
