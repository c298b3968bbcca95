/*
 * Thin wrapper on android.util.Base64 whose decode reports bad input as a checked IOException,
 * keeping the platform's exception as cause.
 */
package com.dalrinex.m.util;

import java.io.IOException;

/**
 * Base64 of the DRM library (standard alphabet, with padding, no line breaks).
 */
public class Base64 {
	public static String encodeBytes(byte[] source) {
		// Example: the single byte {0x00} encodes to "AA==".
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * @throws IOException if the text is not valid Base64
	 */
	public static byte[] decode(String s) throws IOException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException("Invalid Base64 data", e);
		}
	}
}
