/*
 * Request parameters for push calls; each setter stores one value under its RestParamKey through
 * the base class's put. The setters return this typed as RestApiParams, so after the first call a
 * chain can reach only base-class methods.
 */
package com.nhn.android.music.push;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class PushParameter extends RestApiParams {

    public static PushParameter newInstance() {
        return new PushParameter();
    }
    
    public RestApiParams setDeviceToken(String deviceToken) {
        put(RestParamKey.DEVICE_TOKEN, deviceToken);
        return this;
    }

    public RestApiParams setDeviceId(String deviceId) {
        put(RestParamKey.DEVICE_ID, deviceId);
        return this;
    }

    public RestApiParams setAppVer(String appver) {
        put(RestParamKey.APP_VER, appver);
        return this;
    }

    public RestApiParams setPlatFormType(String platformType) {
        put(RestParamKey.PLATFORM_TYPE, platformType);
        return this;
    }

    public RestApiParams setOs(String os) {
        put(RestParamKey.OS, os);
        return this;
    }

    public RestApiParams setAuthKey(String authKey) {
        put(RestParamKey.AUTH_KEY, authKey);
        return this;
    }

    public RestApiParams setActivated(String isActivated) {
        put(RestParamKey.IS_ACTIVATED, isActivated);
        return this;
    }

    public RestApiParams setMarketingActivated(String isMarketingActivated) {
        put(RestParamKey.IS_MARKETING_ACTIVATED, isMarketingActivated);
        return this;
    }

    public RestApiParams setRouteType(String routeType) {
        put(RestParamKey.ROUTE_TYPE, routeType);
        return this;
    }

    /**
     * No key is required: the check passes even when none of the setters ran.
     */
    @Override
    public boolean validate() {
        return true;
    }
}
