/*
 * Feeds a digest with a seed made of a file path followed by its length. For example, /music/a.mp3
 * with 4096 gives /music/a.mp34096, encoded with the platform default charset.
 */
package com.nhn.android.music.trackcache;

import android.text.TextUtils;

import com.nhn.android.music.utils.DigestUpdatable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class FileKeyUpdater implements DigestUpdatable {
    private final String keySeed;

    public FileKeyUpdater(String path, Long length) {
        keySeed = path + length;
    }

    @Override
    public void updateKey(MessageDigest md) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(keySeed)) {
            md.update(keySeed.getBytes());
        }
    }
}
