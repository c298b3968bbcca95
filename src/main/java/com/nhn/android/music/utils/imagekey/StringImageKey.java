/*
 * Image key that uses the given string as is for the plain key, the full key and the digest.
 */
package com.nhn.android.music.utils.imagekey;

import com.nhn.android.music.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class StringImageKey implements ImageKey {
    private final String key;

    public StringImageKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getFullKey() {
        return key;
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmptyOrNull(key);
    }

    @Override
    public void updateKey(MessageDigest md) throws UnsupportedEncodingException {
        // Bytes use the platform default charset; a null key makes getBytes throw
        // NullPointerException, so check isValid first.
        md.update(key.getBytes());
    }
}
