/*
 * Collects the track id, device id, download type and media source type as REST parameters for the
 * cart download URL requests; each setter stores one key, and instances come from newInstance.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class TrackDownloadParameter extends RestApiParams {

    TrackDownloadParameter() {

    }

    public static TrackDownloadParameter newInstance() {
        return new TrackDownloadParameter();
    }

    public void setTrackId(String trackId) {
        put(RestParamKey.TRACK_ID, trackId);
    }

    public void setDeviceId(String deviceId) {
        put(RestParamKey.DEVICE_ID, deviceId);
    }

    public void setDnType(int dnType) {
        put(RestParamKey.DN_TYPE, dnType);
    }

    public void setMediaSourceType(String mediaSourceType) {
        put(RestParamKey.MEDIA_SOURCE_TYPE, mediaSourceType);
    }

    /**
     * No combination of fields is rejected; every parameter set passes.
     */
    @Override
    protected boolean validate() {
        return true;
    }
}
