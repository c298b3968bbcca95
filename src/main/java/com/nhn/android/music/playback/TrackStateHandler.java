/*
 * Playback listener base that adds the metadata and error hooks used by MediaSessionController and
 * two state tests. isStarted accepts only STARTED, while isActiveState also accepts PREPARING and
 * PREPARED; both return false for null.
 */
package com.nhn.android.music.playback;

import android.support.v4.media.MediaMetadataCompat;

abstract class TrackStateHandler extends PlaybackListenerAdapter {

    abstract void onMetadata(MediaMetadataCompat metadata);

    abstract void onError(int lastError);

    boolean isStarted(PlaybackState state) {
        if (state == null) {
            return false;
        }

        switch (state) {
            case STARTED:
                return true;
            default:
                return false;
        }
    }

    boolean isActiveState(PlaybackState state) {
        if (state == null) {
            return false;
        }

        switch (state) {
            case STARTED:
            case PREPARING:
            case PREPARED:
                return true;
            default:
                return false;
        }
    }
}
