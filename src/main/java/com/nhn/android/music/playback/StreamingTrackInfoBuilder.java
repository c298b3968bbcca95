/*
 * Mutable collector for StreamingTrackInfo; each setter stores one value and returns this for
 * chaining. The fields are package-private because the StreamingTrackInfo constructor reads them
 * directly. No field is required: unset booleans stay false and unset references stay null.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.Track;

public class StreamingTrackInfoBuilder {
    boolean isLogin;
    Track track;
    NaverDialog naverDialog;
    String trackId;
    String trackPlayUrl;
    String serviceType;
    String token;
    String deviceId;
    String playId;
    boolean secure;
    boolean logFailStop;

    NaverNotificationInfo notification;
    NaverInstantPlayInfo instantPlay;

    /**
     * Each call makes a new StreamingTrackInfo from the current values, so later setter calls
     * affect only instances built after them.
     */
    public StreamingTrackInfo build() {
        return new StreamingTrackInfo(this);
    }

    public StreamingTrackInfoBuilder setLogin(final boolean login) {
        isLogin = login;
        return this;
    }

    public StreamingTrackInfoBuilder setTrack(final Track track) {
        this.track = track;
        return this;
    }

    public StreamingTrackInfoBuilder setNaverDialog(final NaverDialog naverDialog) {
        this.naverDialog = naverDialog;
        return this;
    }

    public StreamingTrackInfoBuilder setTrackId(final String trackId) {
        this.trackId = trackId;
        return this;
    }

    public StreamingTrackInfoBuilder setTrackPlayUrl(final String trackPlayUrl) {
        this.trackPlayUrl = trackPlayUrl;
        return this;
    }

    public StreamingTrackInfoBuilder setSecure(final boolean secure) {
        this.secure = secure;
        return this;
    }

    public StreamingTrackInfoBuilder setServiceType(final String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public StreamingTrackInfoBuilder setToken(final String token) {
        this.token = token;
        return this;
    }

    public StreamingTrackInfoBuilder setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * playId, trackId, serviceType and logFailStop decide both equality and the hash of the built
     * object.
     */
    public StreamingTrackInfoBuilder setPlayId(final String playId) {
        this.playId = playId;
        return this;
    }

    public StreamingTrackInfoBuilder setLogFailStop(final boolean logFailStop) {
        this.logFailStop = logFailStop;
        return this;
    }

    public StreamingTrackInfoBuilder setNotification(final NaverNotificationInfo notification) {
        this.notification = notification;
        return this;
    }

    /**
     * instantPlay also takes part in equality, and null counts as equal only to null.
     */
    public StreamingTrackInfoBuilder setInstantPlay(final NaverInstantPlayInfo instantPlay) {
        this.instantPlay = instantPlay;
        return this;
    }
}
