/*
 * Query parameters for the playback log POST, holding only the play type under
 * RestParamKey.PLAY_TYPE. Instances come from newInstance because the constructor is private, and
 * validate accepts any content, even with no play type set.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class OriginTypeLogParam extends RestApiParams {
    private OriginTypeLogParam() {

    }

    public static OriginTypeLogParam newInstance() {
        return new OriginTypeLogParam();
    }

    public void setPlayType(String playType) {
        put(RestParamKey.PLAY_TYPE, playType);
    }

    public String getPlayType() {
        return get(RestParamKey.PLAY_TYPE);
    }

    @Override
    public boolean validate() {
        return true;
    }
}
