package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Wraps an album list result parsed from XML.
 */
public class AlbumListResponse extends RestApiResponse {
    /**
     * Optional in the XML, so the result stays null when the server omits it.
     */
    @Element(required = false)
    private AlbumListResponse$Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    /**
     * Throws ClassCastException for any other type. Null passes through.
     */
    @Override
    public void setResult(Object result) {
        setTypedResult((AlbumListResponse$Result) result);
    }

    public void setTypedResult(AlbumListResponse$Result result) {
        this.result = result;
    }

    public AlbumListResponse$Result getTypedResult() {
        return result;
    }
}
