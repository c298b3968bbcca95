/*
 * Collects the nine values of a TrackStLog through chained setters and hands itself to the
 * TrackStLog constructor in build. No setter validates or converts its argument, so null and empty
 * strings pass through, and a field never set is null in the result. Setters may be called in any
 * order and more than once; the last value wins.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.playback.NaverInstantPlayInfo;
import com.nhn.android.music.playback.NaverNotificationInfo;

public class TrackStLogBuilder {

    String deviceId;
    String userId;
    String trackId;
    String logInfo;
    String sta;
    String nextAction;
    NaverDialog dialog;
    NaverNotificationInfo playbackInfo;
    NaverInstantPlayInfo playbackContext;

    public TrackStLogBuilder() {
    }

    public TrackStLogBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public TrackStLogBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TrackStLogBuilder setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public TrackStLogBuilder setLogInfo(String logInfo) {
        this.logInfo = logInfo;
        return this;
    }

    public TrackStLogBuilder setSta(String sta) {
        this.sta = sta;
        return this;
    }

    public TrackStLogBuilder setNextAction(String nextAction) {
        this.nextAction = nextAction;
        return this;
    }

    public TrackStLogBuilder setDialog(NaverDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public TrackStLogBuilder setPlaybackInfo(NaverNotificationInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
        return this;
    }

    public TrackStLogBuilder setPlaybackContext(NaverInstantPlayInfo playbackContext) {
        this.playbackContext = playbackContext;
        return this;
    }

    /**
     * Each call makes a new TrackStLog from the values held at that moment, so the builder can be
     * reused after further setter calls.
     */
    public TrackStLog build() {
        return new TrackStLog(this);
    }

}
