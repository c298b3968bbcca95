/*
 * Read-only result of a video log, filled once from a VideoStLogBuilder through the
 * package-private constructor. Only sta, dialog and next action have getters; the ids and log info
 * are read only by toString.
 */
package com.nhn.android.music.model.entry;

public class VideoStLog {

    private final String deviceId;
    private final String userId;
    private final String videoId;

    private final String logInfo;
    private final String sta;
    private final NaverDialog dialog;
    private final String nextAction;

    public String getSta() {
        return sta;
    }

    public NaverDialog getDialog() {
        return dialog;
    }

    public String getNextAction() {
        return nextAction;
    }

    VideoStLog(final VideoStLogBuilder builder) {
        deviceId = builder.deviceId;
        userId = builder.userId;
        videoId = builder.videoId;
        logInfo = builder.logInfo;
        dialog = builder.dialog;
        nextAction = builder.nextAction;
        sta = builder.sta;
    }

    @Override
    public String toString() {
        // The output is a header line and one "name : value" line each for the two ids, log info,
        // sta and next action; the dialog is not printed, and nulls print as "null".
        final String deviceIdPrint = "\ndeviceId : " + deviceId;
        final String userIdPrint = "\nuserId : " + userId;
        final String videoIdPrint = "\nvideoId : " + videoId;
        final String logInfoPrint = "\nlogInfo : " + logInfo;
        final String sta = "\nsta : " + this.sta;
        final String nextAction = "\nnextAction : " + this.nextAction;

        return "+++++++++++++ TrackStLog +++++++++++++" + deviceIdPrint + userIdPrint + videoIdPrint + logInfoPrint + sta + nextAction;
    }

    static class Empty {
    }
}
