/*
 * Collects the seven VideoStLog values through setters that each store the argument unchanged and
 * return this, so calls chain in any order. build passes the builder to the VideoStLog
 * constructor, which copies the fields, so any field left unset is null there and the builder can
 * be reused for further objects.
 */
package com.nhn.android.music.model.entry;

public class VideoStLogBuilder {

    String deviceId;
    String userId;
    String videoId;
    String logInfo;
    String sta;
    String nextAction;
    NaverDialog dialog;

    public VideoStLogBuilder() {
    }

    public VideoStLogBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public VideoStLogBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public VideoStLogBuilder setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public VideoStLogBuilder setLogInfo(String logInfo) {
        this.logInfo = logInfo;
        return this;
    }

    public VideoStLogBuilder setSta(String sta) {
        this.sta = sta;
        return this;
    }

    public VideoStLogBuilder setNextAction(String nextAction) {
        this.nextAction = nextAction;
        return this;
    }

    public VideoStLogBuilder setDialog(NaverDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public VideoStLog build() {
        return new VideoStLog(this);
    }

}
