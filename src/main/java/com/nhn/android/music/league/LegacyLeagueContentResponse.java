package com.nhn.android.music.league;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

/**
 * 뮤지션 리그 컨텐츠 Response
 */
public class LegacyLeagueContentResponse extends ApiMessageResponse {
    /**
     * Returns null when the optional result element is missing from the response.
     */
    public LegacyLeagueContentResponse$Result getTypedResult() {
        return result;
    }

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    public void setTypedResult(LegacyLeagueContentResponse$Result result) {
        this.result = result;
    }

    @Override
    public void setResult(Object result) {
        // Only accepts a LegacyLeagueContentResponse$Result; any other type fails with
        // ClassCastException.
        setTypedResult((LegacyLeagueContentResponse$Result) result);
    }

    @Element(required = false)
    private LegacyLeagueContentResponse$Result result;
}
