/*
 * Turns the values gathered by StaTrackLogRequestBuilder into a track streaming log request. The
 * constructor copies them into the shared StaLogRequest fields, getRequestUrl adds them as
 * parameters to the TRACK_STREAMING_LOG URL, and createParser supplies a TrackLogParser for the
 * reply. The builder's trackId lands in contentId and its recordTime in playTime, so these shared
 * fields carry track-specific meaning here.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.ResultParser;
import com.nhn.android.music.api.parser.TrackLogParser;
import com.nhn.android.music.api.type.MusicPlayApiType;

public class StaTrackLogRequest extends StaLogRequest {

    /**
     * Copies every builder value as is, with no checks, so unset builder strings stay null and
     * unset times stay 0.
     */
    public StaTrackLogRequest(StaTrackLogRequestBuilder builder) {
        this.serviceType = builder.serviceType;
        this.contentId = builder.trackId;
        this.deviceId = builder.deviceId;
        this.logTime = builder.logTime;
        this.playTime = builder.recordTime;
        this.totalTime = builder.totalTime;
        this.userId = builder.userId;
        this.token = builder.token;
        this.info = builder.info;
    }

    @Override
    public ResultParser createParser() {
        return new TrackLogParser();
    }

    @Override
    public String getRequestUrl() {
        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(MusicPlayApiType.TRACK_STREAMING_LOG);
        urlBuilder.appendParam("deviceId", deviceId);
        urlBuilder.appendParam("log.serviceType", serviceType);
        urlBuilder.appendParam("log.trackId", contentId);
        urlBuilder.appendParam("log.time", logTime);
        // The int times are sent as decimal text, e.g. a playTime of 95 becomes 95.
        urlBuilder.appendParam("log.recordTime", String.valueOf(playTime));
        urlBuilder.appendParam("log.totalTime", String.valueOf(totalTime));
        urlBuilder.appendParam("log.userId", userId);
        // Only the token is added with appendQueryParam; every other value goes through
        // appendParam.
        urlBuilder.appendQueryParam("log.token", token);
        urlBuilder.appendParam("log.info", info);
        return urlBuilder.toString();
    }

    @Override
    public String toString() {
        // Debug text lists the shared fields under their track names, e.g. contentId as trackId
        // and playTime as recordTime.
        return
                "++++ StaLogRequest ++++\n" +
                        "serviceType : " + serviceType + "\n" +
                        "trackId : " + contentId + "\n" +
                        "deviceId : " + deviceId + "\n" +
                        "logTime : " + logTime + "\n" +
                        "recordTime : " + playTime + "\n" +
                        "totalTime : " + totalTime + "\n" +
                        "logUserId : " + userId + "\n" +
                        "logToken : " + token + "\n" +
                        "logInfo : " + info;
    }
}
