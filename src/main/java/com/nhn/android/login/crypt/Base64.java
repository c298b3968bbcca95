/*
 * Encodes bytes three at a time into four alphabet characters, padding the last group with '='.
 */
package com.nhn.android.login.crypt;

/**
 * Base64 (RFC 4648, with padding, no line breaks) of the login request signatures.
 */
public class Base64 {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(byte[] data) {
		// Exact output size: 4 bytes give (4+2)/3*4 = 8 chars.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			// Example: the single byte 0x4D gives b=0x4D0000. Indexes 19 and 16 give "TQ", and the
			// two missing bytes add "==", for "TQ==".
			int b = (data[i] & 0xff) << 16;
			if (i + 1 < data.length) b |= (data[i + 1] & 0xff) << 8;
			if (i + 2 < data.length) b |= data[i + 2] & 0xff;
			sb.append(ALPHABET[(b >> 18) & 0x3f]).append(ALPHABET[(b >> 12) & 0x3f]);
			sb.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 0x3f] : '=');
			sb.append(i + 2 < data.length ? ALPHABET[b & 0x3f] : '=');
		}
		return sb.toString();
	}
}
