/*
 * Feeds a fixed string's bytes into a MessageDigest, so a plain string can serve as hash-key
 * input.
 */
package com.nhn.android.music.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

class StringDigestSource implements DigestUpdatable {

    private final String text;

    StringDigestSource(String text) {
        this.text = text;
    }

    @Override
    public void updateKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // getBytes() encodes with the platform default charset.
        messageDigest.update(text.getBytes());
    }
}
