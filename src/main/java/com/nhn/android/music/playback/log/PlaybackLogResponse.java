/*
 * Response model for the playback log call, parsed from XML by Simple XML, with an optional result
 * element that holds an optional msg. The generic getResult and setResult delegate to the typed
 * accessors.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class PlaybackLogResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getPlaybackResult();
    }

    @Override
    public void setResult(Object result) {
        // The cast means anything other than a Result or null throws ClassCastException.
        setPlaybackResult((Result) result);
    }

    public Result getPlaybackResult() {
        return result;
    }

    public void setPlaybackResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private String msg;
    }
}
