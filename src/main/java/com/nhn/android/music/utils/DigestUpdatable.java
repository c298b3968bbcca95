/*
 * Something that feeds its own bytes into a MessageDigest, so that it can contribute to a hash
 * key.
 */
package com.nhn.android.music.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface DigestUpdatable {

    void updateKey(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
