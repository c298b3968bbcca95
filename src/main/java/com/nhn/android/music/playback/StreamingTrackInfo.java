/*
 * Immutable record of a streaming track: the track and its play URL, the request parameters, and
 * optional dialog, notification and instant-play data. Every field is final and is set from
 * StreamingTrackInfoBuilder in the package-private constructor, so reusing the builder leaves
 * built instances unchanged. Equality ignores the URL, token, device id, login, secure flag,
 * track, dialog and notification.
 */
package com.nhn.android.music.playback;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.Track;

public class StreamingTrackInfo {
    private final boolean isLogin;
    private final Track track;
    private final NaverDialog naverDialog;
    private final String trackId;
    private final String trackPlayUrl;
    private final String serviceType;
    private final String token;
    private final String deviceId;
    private final String playId;
    private final boolean secure;
    private final boolean logFailStop;
    //알림
    private final NaverNotificationInfo notification;
    //즉시듣기
    private final NaverInstantPlayInfo instantPlay;


    /**
     * Only references are copied, so the Track, dialog, notification and instant-play objects are
     * the same ones the builder held.
     */
    StreamingTrackInfo(StreamingTrackInfoBuilder builder) {
        this.isLogin = builder.isLogin;
        this.track = builder.track;
        this.naverDialog = builder.naverDialog;
        this.trackId = builder.trackId;
        this.trackPlayUrl = builder.trackPlayUrl;
        this.serviceType = builder.serviceType;
        this.token = builder.token;
        this.deviceId = builder.deviceId;
        this.playId = builder.playId;
        this.secure = builder.secure;
        this.logFailStop = builder.logFailStop;

        this.notification = builder.notification;
        this.instantPlay = builder.instantPlay;
    }

    public Track getTrack() {
        return track;
    }

    public String getTrackPlayUrl() {
        return trackPlayUrl;
    }

    public NaverDialog getNaverDialog() {
        return naverDialog;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlayId() {
        return playId;
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isSecure() {
        return secure;
    }

    public NaverNotificationInfo getNotification() {
        return notification;
    }

    public NaverInstantPlayInfo getInstantPlay() {
        return instantPlay;
    }

    public boolean isLogFailStop() {
        return logFailStop;
    }

    /**
     * Compares playId, trackId, serviceType, logFailStop and instantPlay. Two null instantPlay
     * values count as equal. hashCode uses the same fields except instantPlay.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof StreamingTrackInfo == false) return false;

        StreamingTrackInfo data = (StreamingTrackInfo) obj;
        // TextUtils.equals treats two nulls as equal, so two infos with no playId match on this
        // field.
        if (!TextUtils.equals(playId, data.getPlayId())) return false;
        if (!TextUtils.equals(trackId, data.getTrackId())) return false;
        if (!TextUtils.equals(serviceType, data.getServiceType())) return false;
        if (logFailStop != data.isLogFailStop()) return false;

        // NaverInstantPlayInfo.equals compares both of its flags.
        return instantPlay == null ? data.getInstantPlay() == null : instantPlay.equals(data.getInstantPlay());
    }

    @Override
    public int hashCode() {
        // Null strings contribute 0. Example: with all three strings null, the hash is 1 when
        // logFailStop is true and 0 when it is false. Equal infos always share a hash, because
        // every field used here is also compared in equals.
        int result = playId != null ? playId.hashCode() : 0;
        result = 31 * result + (trackId != null ? trackId.hashCode() : 0);
        result = 31 * result + (serviceType != null ? serviceType.hashCode() : 0);
        return 31 * result + (logFailStop ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("+++++++++++++ Streaming Track +++++++++++++");
        sb.append("\ntrackPlayUrl : ");
        sb.append(trackPlayUrl);
        // The track is printed only when present; notification and instantPlay print as null when
        // unset.
        if (track != null) {
            sb.append("\n");
            sb.append(track.toString());
        }
        
        sb.append("\nisLogin : ");
        sb.append(isLogin);
        sb.append("\nisLogFailStop : ");
        sb.append(logFailStop);

        sb.append("\nnotification : ");
        sb.append(notification);

        sb.append("\ninstantPlay : ");
        sb.append(instantPlay);
        return sb.toString();
    }
}
