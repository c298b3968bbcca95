/*
 * Cache key for a local media file, built from its path, modification time and size, so replacing
 * or editing the file yields a new key.
 */
package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.Key;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class LocalMediaKey implements Key {
    private final String key;

    public LocalMediaKey(String path) {
        File file = new File(path);
        // A missing file reports 0 for both lastModified and length, so /x.mp3 becomes
        // "/x.mp3|0|0".
        key = path + "|" + file.lastModified() + "|" + file.length();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LocalMediaKey that = (LocalMediaKey) o;

        return key.equals(that.key);

    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // The disk cache key is the UTF-8 bytes of the same string that equals compares.
            messageDigest.update(key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
