package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Wraps an artist list result parsed from XML.
 */
public class ArtistListResponse extends RestApiResponse {

    /**
     * Optional in the XML, so the result is null when the server omits it.
     */
    @Element(required = false)
    private ArtistListResponse$Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    /**
     * Throws ClassCastException for any other type. Null passes through.
     */
    @Override
    public void setResult(Object result) {
        setTypedResult((ArtistListResponse$Result) result);
    }

    public void setTypedResult(ArtistListResponse$Result result) {
        this.result = result;
    }

    public ArtistListResponse$Result getTypedResult() {
        return result;
    }
}
