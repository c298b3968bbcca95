/*
 * Collects the five StreamingVideo values through setters that return this, so calls can be
 * chained in any order; fields never set stay null.
 */
package com.nhn.android.music.model.entry;

public class StreamingVideoBuilder {
    String playType;
    String playUrl;
    NaverDialog dialog;
    String logToken;
    String logInfo;

    public StreamingVideoBuilder() {
    }

    public StreamingVideoBuilder setPlayType(final String playType) {
        this.playType = playType;
        return this;
    }

    public StreamingVideoBuilder setPlayUrl(final String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public StreamingVideoBuilder setDialog(final NaverDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public StreamingVideoBuilder setLogToken(final String logToken) {
        this.logToken = logToken;
        return this;
    }

    public StreamingVideoBuilder setLogInfo(final String logInfo) {
        this.logInfo = logInfo;
        return this;
    }

    /**
     * Each call makes a new StreamingVideo from the current values, so one builder can produce
     * several objects.
     */
    public StreamingVideo build() {
        return new StreamingVideo(this);
    }
}
