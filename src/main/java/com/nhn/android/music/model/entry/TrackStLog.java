/*
 * Read-only record of one track log result, filled from a TrackStLogBuilder through the
 * package-private constructor. Callers read the sta value, dialog, next action and playback info
 * through getters; the ids, log info and playback context have no getters, and of these only the
 * ids and log info appear in toString.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.playback.NaverInstantPlayInfo;
import com.nhn.android.music.playback.NaverNotificationInfo;

public class TrackStLog {

    private final String deviceId;
    private final String userId;
    private final String trackId;

    private final String logInfo;
    private final String sta;
    private final NaverDialog dialog;
    private final String nextAction;
    private final NaverNotificationInfo playbackInfo;
    private final NaverInstantPlayInfo playbackContext;

    public String getSta() {
        return sta;
    }

    public NaverDialog getDialog() {
        return dialog;
    }

    public String getNextAction() {
        return nextAction;
    }

    public NaverNotificationInfo getPlaybackInfo() {
        return playbackInfo;
    }

    /**
     * Copies every builder field by reference; any field the builder never set stays null.
     */
    TrackStLog(final TrackStLogBuilder builder) {
        deviceId = builder.deviceId;
        userId = builder.userId;
        trackId = builder.trackId;
        logInfo = builder.logInfo;
        dialog = builder.dialog;
        nextAction = builder.nextAction;
        sta = builder.sta;
        playbackInfo = builder.playbackInfo;
        playbackContext = builder.playbackContext;
    }

    @Override
    public String toString() {
        // Each part starts with a newline, so the output is a header line and then one "name :
        // value" line each for the ids, log info, sta and next action.
        final String deviceIdPrint = "\ndeviceId : " + deviceId;
        final String userIdPrint = "\nuserId : " + userId;
        final String trackIdPrint = "\ntrackId : " + trackId;
        final String logInfoPrint = "\nlogInfo : " + logInfo;
        final String sta = "\nsta : " + this.sta;
        final String nextAction = "\nnextAction : " + this.nextAction;

        return "+++++++++++++ TrackStLog +++++++++++++" + deviceIdPrint + userIdPrint + trackIdPrint + logInfoPrint + sta + nextAction;
    }

    static class Empty {
    }
}
