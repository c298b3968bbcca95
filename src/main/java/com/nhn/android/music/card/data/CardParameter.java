/*
 * Builds the query map that CardApi.getHomeCard sends, with each setter storing one int under its
 * RestParamKey.
 */
package com.nhn.android.music.card.data;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class CardParameter extends RestApiParams {

    /**
     * Private, so instances come only from newInstance.
     */
    private CardParameter() {}

    public static CardParameter newInstance() {
        return new CardParameter();
    }

    public void setStart(int start) {
        put(RestParamKey.START, start);
    }

    public void setDisplay(int display) {
        put(RestParamKey.DISPLAY, display);
    }

    public void setRs(int rs) {
        put(RestParamKey.RS, rs);
    }

    /**
     * Accepts any combination of parameters, including none at all.
     */
    @Override
    public boolean validate() {
        return true;
    }
}
