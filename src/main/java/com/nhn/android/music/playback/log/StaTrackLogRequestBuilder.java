/*
 * Collects the values for a StaTrackLogRequest through chained setters that each return this.
 * build then hands the builder to the request constructor, which reads these package-private
 * fields directly.
 */
package com.nhn.android.music.playback.log;

public class StaTrackLogRequestBuilder {

    /**
     * serviceType and trackId are fixed at construction; the other values may be set in any order
     * or left at null or 0.
     */
    final String serviceType;

    final String trackId;

    String userId;

    String deviceId;

    String logTime;

    int recordTime;

    int totalTime;

    String token;

    String info;

    public StaTrackLogRequestBuilder(String serviceType, String trackId) {
        this.serviceType = serviceType;
        this.trackId = trackId;
    }

    public StaTrackLogRequestBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public StaTrackLogRequestBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public StaTrackLogRequestBuilder setLogTime(String logTime) {
        this.logTime = logTime;
        return this;
    }

    public StaTrackLogRequestBuilder setRecordTime(int recordTime) {
        this.recordTime = recordTime;
        return this;
    }

    public StaTrackLogRequestBuilder setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public StaTrackLogRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public StaTrackLogRequestBuilder setInfo(String info) {
        this.info = info;
        return this;
    }

    /**
     * Each call makes a new request from the current values, so one builder can build several
     * requests.
     */
    public StaTrackLogRequest build() {
        return new StaTrackLogRequest(this);
    }
}
