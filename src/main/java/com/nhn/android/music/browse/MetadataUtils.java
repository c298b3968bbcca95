/*
 * Wraps MediaMetadataCompat reads for code that may not have metadata yet; callers get a default
 * instead of a NullPointerException.
 */
package com.nhn.android.music.browse;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Null-safe reads of session metadata: a missing metadata or key gives 0, false or null.
 */
public class MetadataUtils {

    public static long getLong(MediaMetadataCompat metadata, String key) {
        // containsKey is checked first, so a missing key explicitly gives 0L.
        return metadata != null && metadata.containsKey(key) ? metadata.getLong(key) : 0L;
    }

    public static boolean containsKey(MediaMetadataCompat metadata, String key) {
        return metadata != null && metadata.containsKey(key);
    }

    public static Bitmap getBitmap(MediaMetadataCompat metadata, String key) {
        return metadata != null ? metadata.getBitmap(key) : null;
    }
}
