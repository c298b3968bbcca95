package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Wraps a league result parsed from XML.
 */
public class LeagueListResponse extends RestApiResponse {
    /**
     * Optional in the XML, so the result is null when the server omits it.
     */
    @Element(required = false)
    private LeagueListResponse$Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    /**
     * Throws ClassCastException for any other type. Null passes through.
     */
    @Override
    public void setResult(Object result) {
        setTypedResult((LeagueListResponse$Result) result);
    }

    public void setTypedResult(LeagueListResponse$Result result) {
        this.result = result;
    }

    public LeagueListResponse$Result getTypedResult() {
        return result;
    }
}
