package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Wraps a video list result parsed from XML.
 */
public class VideoListResponse extends RestApiResponse {

    /**
     * Optional in the XML, so the result is null when the server omits it.
     */
    @Element(required = false)
    private VideoListResponse$Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    /**
     * Throws ClassCastException for any other type. Null passes through.
     */
    @Override
    public void setResult(Object result) {
        setTypedResult((VideoListResponse$Result) result);
    }

    public void setTypedResult(VideoListResponse$Result result) {
        this.result = result;
    }

    public VideoListResponse$Result getTypedResult() {
        return result;
    }
}
