package com.nhn.android.music.album;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Response wrapper for an album image stream; the result element may be absent and then stays
 * null.
 */
public class AlbumImageStreamResponse extends RestApiResponse {

    @Element(required = false)
    private AlbumImageStreamResponse$Result result;

    public void setStreamResult(AlbumImageStreamResponse$Result result) {
        this.result = result;
    }

    public AlbumImageStreamResponse$Result getStreamResult() {
        return result;
    }

    @Override
    public Object getResult() {
        return getStreamResult();
    }

    @Override
    public void setResult(Object t) {
        // Throws ClassCastException for a value that is not a stream Result.
        setStreamResult((AlbumImageStreamResponse$Result) t);
    }
}
