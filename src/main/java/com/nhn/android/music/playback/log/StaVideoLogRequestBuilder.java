/*
 * Gathers the values for a StaVideoLogRequest with chained setters that return this. build passes
 * the builder to the request's package-private constructor, which reads these package-private
 * fields.
 */
package com.nhn.android.music.playback.log;

public class StaVideoLogRequestBuilder {

    /**
     * Only serviceType and videoId are given at construction; every other value stays null or 0
     * until set.
     */
    final String serviceType;

    final String videoId;

    String userId;

    String deviceId;

    String logTime;

    /**
     * endTime reaches the request as playTime and is sent as log.endTime.
     */
    int endTime;

    int totalTime;

    String token;

    String info;

    String videoSourceType;

    public StaVideoLogRequestBuilder(String serviceType, String videoId) {
        this.serviceType = serviceType;
        this.videoId = videoId;
    }

    public StaVideoLogRequestBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public StaVideoLogRequestBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public StaVideoLogRequestBuilder setLogTime(String logTime) {
        this.logTime = logTime;
        return this;
    }

    public StaVideoLogRequestBuilder setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public StaVideoLogRequestBuilder setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public StaVideoLogRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public StaVideoLogRequestBuilder setInfo(String info) {
        this.info = info;
        return this;
    }

    public StaVideoLogRequestBuilder setVideoSourceType(String videoSourceType) {
        this.videoSourceType = videoSourceType;
        return this;
    }

    /**
     * Builds a fresh request from the current values on every call.
     */
    public StaVideoLogRequest build() {
        return new StaVideoLogRequest(this);
    }
}
