/*
 * Collects the fields of a push request through chained setters; the PushRequest constructor reads
 * the package-private fields directly and drops the empty ones. Each setter overwrites its field
 * and unset fields stay null. Every build call makes a new request from the current values, so one
 * builder can yield several requests.
 */
package com.nhn.android.music.push;

public class PushRequestBuilder {

    String action;
    String extra;
    String token;
    String deviceId;
    String userId;
    String activated;
    String marketingEnabled;
    String routeType;

    public PushRequestBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public PushRequestBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public PushRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public PushRequestBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PushRequestBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PushRequestBuilder setActivated(String activated) {
        this.activated = activated;
        return this;
    }

    public PushRequestBuilder setMarketingEnabled(String marketingEnabled) {
        this.marketingEnabled = marketingEnabled;
        return this;
    }

    public PushRequestBuilder setRouteType(String routeType) {
        this.routeType = routeType;
        return this;
    }

    public PushRequest build() {
        return new PushRequest(this);
    }

}
