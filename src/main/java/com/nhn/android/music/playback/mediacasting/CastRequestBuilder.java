/*
 * Fluent builder that collects the type, target, JSON payload and mode id of a GoogleCastMessage;
 * each with-method stores one field and returns the builder so the calls can chain.
 */
package com.nhn.android.music.playback.mediacasting;

import org.json.JSONObject;

class CastRequestBuilder {
    private int type;
    private String target;
    private JSONObject payload;
    private String modeId;


    public CastRequestBuilder withType(int type) {
        this.type = type;
        return this;
    }

    public CastRequestBuilder withTarget(String target) {
        this.target = target;
        return this;
    }

    public CastRequestBuilder withPayload(JSONObject payload) {
        this.payload = payload;
        return this;
    }

    public CastRequestBuilder withModeId(String modeId) {
        this.modeId = modeId;
        return this;
    }

    /**
     * Fields never set keep their defaults: type 0 and null for the rest.
     */
    public GoogleCastMessage build() {
        return new GoogleCastMessage(type, target, payload, modeId);
    }
}
