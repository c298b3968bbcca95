/*
 * Read-only description of a video stream: play type, URL, a dialog and two log values, set once
 * from a StreamingVideoBuilder through the package-private constructor.
 */
package com.nhn.android.music.model.entry;

public class StreamingVideo {

    private final String playType;
    private final String playUrl;
    private final NaverDialog dialog;
    private final String logToken;
    private final String logInfo;

    public String getPlayType() {
        return playType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public NaverDialog getDialog() {
        return dialog;
    }

    public String getLogToken() {
        return logToken;
    }

    public String getLogInfo() {
        return logInfo;
    }

    /**
     * Copies each builder field once, so later setter calls on the builder do not affect this
     * object.
     */
    StreamingVideo(StreamingVideoBuilder builder) {
        playType = builder.playType;
        playUrl = builder.playUrl;
        dialog = builder.dialog;
        logToken = builder.logToken;
        logInfo = builder.logInfo;
    }

    @Override
    public String toString() {
        // Produces a header line followed by one "name : value" line per field except the dialog;
        // null fields print as "null".
        final String playTypePrint = "\nplayType : " + getPlayType();
        final String playUrlPrint = "\nplayUrl : " + playUrl;
        final String logTokenPrint = "\nlogToken : " + logToken;
        final String logInfoPrint = "\nlogInfo : " + logInfo;

        return "+++++++++++++ Streaming Video +++++++++++++" + playTypePrint + playUrlPrint + logTokenPrint + logInfoPrint;
    }

    static class Empty {
    }
}
