/*
 * Wraps MediaSessionCompat calls so that any exception is logged as a warning instead of reaching
 * the caller.
 */
package com.nhn.android.music.playback;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.nhncorp.nelo2.android.NeloLog;

public class MediaSessionUtils {

    /**
     * Returns false when setMetadata throws, so callers can tell whether the metadata reached the
     * session.
     */
    public static boolean setSessionMetadata(MediaSessionCompat session, MediaMetadataCompat metadata) {
        try {
            session.setMetadata(metadata);
            return true;
        } catch (Exception e) {
            NeloLog.warn(e, "MEDIA_SESSION_UTILS", "SET_METADATA_ERROR");
            return false;
        }
    }

    public static void setSessionActive(MediaSessionCompat session, boolean active) {
        try {
            session.setActive(active);
        } catch (Exception e) {
            NeloLog.warn(e, "MEDIA_SESSION_UTILS", "SET_ACTIVE");
        }
    }
}
