package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Wraps a league video list result parsed from XML.
 */
public class LeagueVideoListResponse extends RestApiResponse {

    /**
     * Optional in the XML, so the result is null when the server omits it.
     */
    @Element(required = false)
    private LeagueVideoListResponse$Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    /**
     * Throws ClassCastException for any other type. Null passes through.
     */
    @Override
    public void setResult(Object result) {
        setTypedResult((LeagueVideoListResponse$Result) result);
    }

    public void setTypedResult(LeagueVideoListResponse$Result result) {
        this.result = result;
    }

    public LeagueVideoListResponse$Result getTypedResult() {
        return result;
    }
}
