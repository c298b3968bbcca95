/*
 * Request parameters for the short-URL call, created through newInstance and filled with a service
 * code and a target URL under fixed keys. validate returns true whatever values have been set.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class ShareParameter extends RestApiParams {

        private ShareParameter() {
            super();
        }

    public static ShareParameter newInstance() {
        return new ShareParameter();
    }

    public RestApiParams setSvcCode(String code) {
        put(RestParamKey.SVC_CODE, code);
        return this;
    }

    public RestApiParams setUrl(String url) {
        put(RestParamKey.URL, url);
        return this;
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
