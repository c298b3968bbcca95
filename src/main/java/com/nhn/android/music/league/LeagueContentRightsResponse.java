package com.nhn.android.music.league;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Response whose result element is optional; getTypedResult returns null when the element is
 * absent.
 */
public class LeagueContentRightsResponse extends RestApiResponse {

    public LeagueContentRightsResponse$Result getTypedResult() {
        return result;
    }

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    public void setTypedResult(LeagueContentRightsResponse$Result result) {
        this.result = result;
    }

    @Override
    public void setResult(Object result) {
        // Throws ClassCastException for any object that is not a
        // LeagueContentRightsResponse$Result.
        setTypedResult((LeagueContentRightsResponse$Result) result);
    }

    @Element(required = false)
    private LeagueContentRightsResponse$Result result;
}
