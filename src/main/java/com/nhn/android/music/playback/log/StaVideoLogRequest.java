/*
 * Video counterpart of StaTrackLogRequest: it copies a StaVideoLogRequestBuilder's values into the
 * StaLogRequest fields, adds a video source type of its own, points at the VIDEO_STREAMING_LOG URL
 * and reads the reply with a VideoLogParser.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.ResultParser;
import com.nhn.android.music.api.parser.VideoLogParser;
import com.nhn.android.music.api.type.MusicApiType;

public class StaVideoLogRequest extends StaLogRequest {

    private String videoSourceType;

    /**
     * Package-private, so requests are made through StaVideoLogRequestBuilder; the builder's
     * endTime becomes playTime and its videoId becomes contentId.
     */
    StaVideoLogRequest(StaVideoLogRequestBuilder builder) {
        this.serviceType = builder.serviceType;
        this.contentId = builder.videoId;
        this.userId = builder.userId;
        this.deviceId = builder.deviceId;
        this.logTime = builder.logTime;
        this.playTime = builder.endTime;
        this.totalTime = builder.totalTime;
        this.token = builder.token;
        this.info = builder.info;
        this.videoSourceType = builder.videoSourceType;
    }

    public final String getVideoSourceType() {
        return videoSourceType;
    }

    @Override
    public ResultParser createParser() {
        return new VideoLogParser();
    }

    @Override
    public String getRequestUrl() {
        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(MusicApiType.VIDEO_STREAMING_LOG);
        urlBuilder.appendParam("log.serviceType", serviceType);
        urlBuilder.appendParam("deviceId", deviceId);
        urlBuilder.appendParam("log.userId", userId);
        urlBuilder.appendParam("log.time", logTime);
        urlBuilder.appendParam("log.videoId", contentId);
        // playTime is sent under the name log.endTime, as decimal text.
        urlBuilder.appendParam("log.endTime", String.valueOf(playTime));
        urlBuilder.appendParam("log.totalTime", String.valueOf(totalTime));
        urlBuilder.appendParam("log.videoSourceType", videoSourceType);
        // Null info and token are replaced by an empty string, so both parameters are always
        // present, unlike in the track request, which passes them as they are.
        urlBuilder.appendQueryParam("log.info", info != null ? info : "");
        urlBuilder.appendQueryParam("log.token", token != null ? token : "");
        return urlBuilder.toString();
    }

}
