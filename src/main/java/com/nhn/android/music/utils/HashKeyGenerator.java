/*
 * Turns a key into a SHA-256 hex string. hashString wraps a non-empty string in a
 * StringDigestSource and hands it to sha256Key, which lets the source feed its bytes into a fresh
 * digest and hex-encodes the result. Both failure paths are logged and end in null, so callers
 * must handle null.
 */
package com.nhn.android.music.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashKeyGenerator {

    /**
     * Returns the lowercase hex SHA-256 of whatever the source feeds in. Returns null for a null
     * source or when hashing fails.
     */
    public static String sha256Key(DigestUpdatable digestUpdatable) {
        if (digestUpdatable == null) {
            return null;
        }

        MessageDigest messageDigest;

        try {
            // getInstance returns a new MessageDigest on each call, so concurrent callers never
            // share digest state.
            messageDigest = MessageDigest.getInstance("SHA-256");
            digestUpdatable.updateKey(messageDigest);

            byte[] digested = messageDigest.digest();

            return HexEncoder.toHex(digested);

        } catch (UnsupportedEncodingException e) {
            Logger2.error("KeyGenerator", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("KeyGenerator", e.getMessage(), e);
        }

        // Reached only when an exception was caught and logged.
        return null;
    }

    /**
     * Empty or null input gives null rather than the hash of an empty string.
     */
    public static String hashString(String fullKey) {
        if (TextUtils.isEmpty(fullKey)) {
            return null;
        }

        return sha256Key(new StringDigestSource(fullKey));
    }
}
