/*
 * Detailed states of a track, from selection through URL request, preparation and playback to its
 * end.
 */
package com.nhn.android.music.playback;

/**
 * track 발행 모듈에서 세부 상태를 위한 것.
 */
public enum TrackState {
    TS_NOT_INIT,
    TS_CHOOSE_TRACK,
    TS_PENDING_USER_INTERACTION,
    TS_REQUEST_TRACK_URL,
    TS_PARSING_TRACK_URL,
    TS_CREATED,
    TS_START_PREPARING,
    TS_PREPARED,
    TS_STARTED,
    TS_PAUSED,
    TS_STOPPED,
    TS_PLAYBACK_COMPLETED,
    TS_ERROR,
    TS_END;

    /**
     * True only for STARTED, PAUSED, STOPPED and PLAYBACK_COMPLETED. A null argument throws from
     * the switch.
     */
    public static boolean isPlayStateChanged(TrackState trackState) {
        switch (trackState) {
            case TS_STARTED:
            case TS_PAUSED:
            case TS_STOPPED:
            case TS_PLAYBACK_COMPLETED:
                return true;
        }
        return false;
    }
}
