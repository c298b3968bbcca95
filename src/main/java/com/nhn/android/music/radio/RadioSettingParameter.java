/*
 * Collects the request parameters sent with radio setting calls. Instances come only from
 * newInstance, and each setter puts one value under its RestParamKey. validate always returns
 * true, so any combination of parameters is accepted, including a bare user id.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class RadioSettingParameter extends RestApiParams {
    private RadioSettingParameter() {
    }

    public static RadioSettingParameter newInstance() {
        return new RadioSettingParameter();
    }

    public void setUserId(String userId) {
        put(RestParamKey.USER_ID, userId);
    }

    /**
     * Takes the rate as text; the caller passes String.valueOf of a float, for example "0.75".
     */
    public void setRandom(String value) {
        put(RestParamKey.RANDOME, value);
    }

    public void setPlayedCount(int value) {
        put(RestParamKey.PLAYED_COUNT, value);
    }

    public void setSeedTired(int value) {
        put(RestParamKey.SEED_TIRED, value);
    }

    public void setAlbumTired(int value) {
        put(RestParamKey.ALBUM_TIRED, value);
    }

    public void setArtistTired(int value) {
        put(RestParamKey.ARTIST_TIRED, value);
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
