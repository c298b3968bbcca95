/*
 * Builds the query map sent with RadioApi calls. A caller gets an empty instance from newInstance
 * and then calls only the setters that the endpoint needs. Each setter stores one value under its
 * RestParamKey, so keys that are never set are absent from the map and do not appear in the
 * request.
 */
package com.nhn.android.music.radio.parameter;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

/**
 * 전곡 라디오 파라미터
 */
public class RadioParameter extends RestApiParams {

    /**
     * The private constructor makes newInstance the only way to create one.
     */
    private RadioParameter() {}
    
    public static RadioParameter newInstance() {
        return new RadioParameter();
    }

    public void setUserId(String userId) {
        put(RestParamKey.USER_ID, userId);
    }

    public void setRadioType(String radioType) {
        put(RestParamKey.RADIO_TYPE, radioType);
    }
    
    /**
     * Numeric setters hand the int itself to put, so how it becomes query text is decided by
     * RestApiParams.
     */
    public void setSeed(int seed) {
        put(RestParamKey.SEED, seed);
    }
    
    public void setIsAdult(String isAdult) {
        put(RestParamKey.IS_ADULT, isAdult);
    }

    public void setBeforePlayedTrackId(int beforePlayedTrackId) {
        put(RestParamKey.BEFORE_PLAYED_TRACK_ID, beforePlayedTrackId);
    }
    
    public void setIsFirst(String isFirst) {
        put(RestParamKey.IS_FIRST, isFirst);
    }

    public void setTrackId(int trackId) {
        put(RestParamKey.TRACK_ID, trackId);
    }
    
    public void setRadioPageSize(int pagesize) {
        put(RestParamKey.RADIO_PAGESIZE, pagesize);
    }
    
    public void setRadioOversea(String oversea) {
        put(RestParamKey.OVERSEA, oversea);
    }

    public void setRs(int rs) {
        put(RestParamKey.RS, rs);
    }

    public void setImageSize(int imagesize) {
        put(RestParamKey.IMAGE_SIZE, imagesize);
    }

    public void setDisplay(int display) {
        put(RestParamKey.DISPLAY, display);
    }

    public void setRadioGlobal(String global) {
        put(RestParamKey.GLOBAL, global);
    }

    /**
     * Returning true means this class rejects no combination of keys, including an empty map.
     */
    @Override
    protected boolean validate() {
        return true;
    }

}
