/*
 * Typed setters that write entries into the RestApiParams map under RestParamKey keys; callers set
 * only the keys the target API needs.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

/**
 * Query parameters of the video play APIs (stream URL, TV cast and league content play).
 * validate always passes.
 */
public class VideoParameter extends RestApiParams {

    @Override
    protected boolean validate() {
        return true;
    }

    public void setNmvVid(String nmvVid) {
        put(RestParamKey.NMVVID, nmvVid);
    }

    /**
     * The int ids go through the same put as the strings; how they become text is left to
     * RestApiParams.
     */
    public void setPlayVideoId(int videoId) {
        put(RestParamKey.PLAY_VIDEO_ID, videoId);
    }

    public void setPlayVideoSourceType(String videoSourceType) {
        put(RestParamKey.PLAY_VIDEO_SOURCE_TYPE, videoSourceType);
    }

    public void setDeviceId(String deviceId) {
        put(RestParamKey.DEVICE_ID, deviceId);
    }

    public void setContentId(int contentId) {
        put(RestParamKey.CONTENT_ID, contentId);
    }

    public void setOs(String os) {
        put(RestParamKey.OS, os);
    }
}
