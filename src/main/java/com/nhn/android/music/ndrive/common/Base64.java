/*
 * Thin static wrappers over android.util.Base64 that encode without line breaks and decode with
 * the default flags.
 */
package com.nhn.android.music.ndrive.common;

/**
 * Base64 of byte arrays, unchunked, in the form the cloud user info is stored in the preferences.
 */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Line breaks and other white space in the input are skipped.
     */
    public static byte[] decodeBase64(byte[] data) {
        // Malformed input makes android.util.Base64 throw IllegalArgumentException.
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
