/*
 * Builds the content and track request parameters for a lyrics call. Instances come only from
 * newInstance, because the constructor is private, and validate accepts any state.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class LyricsParameter extends RestApiParams {

    private LyricsParameter() {
    }

    public static LyricsParameter newInstance() {
        return new LyricsParameter();
    }

    /**
     * Returns this same instance typed as RestApiParams, so a chained call sees only RestApiParams
     * members.
     */
    public RestApiParams setContentId(String contentId) {
        put(RestParamKey.CONTENT_ID, contentId);
        return this;
    }

    public RestApiParams setTrackId(String trackId) {
        put(RestParamKey.TRACK_ID, trackId);
        return this;
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
