package com.nhn.android.music.album;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Response wrapper for album detail; the result element may be absent and then stays null.
 */
public class AlbumResponse extends RestApiResponse {

    @Element(required = false)
    private AlbumResponse$Result result;

    @Override
    public Object getResult() {
        return getResponseResult();
    }

    @Override
    public void setResult(Object t) {
        // Throws ClassCastException for a value that is not an album Result.
        setResponseResult((AlbumResponse$Result) t);
    }

    public void setResponseResult(AlbumResponse$Result result) {
        this.result = result;
    }

    public AlbumResponse$Result getResponseResult() {
        return result;
    }
}
