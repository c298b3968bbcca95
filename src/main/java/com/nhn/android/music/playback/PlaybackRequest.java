/*
 * Carries one API request's URL and callback through ApiRequestExecutor, which fills in the parsed
 * response and the result fields after a successful parse.
 */
package com.nhn.android.music.playback;

import java.net.URL;

public class PlaybackRequest {

    public URL url;
    public PlaybackRequestCallback callback;

    protected Object response;

    public String resultCode;
    public String resultMessage;
    public String errorMessage;

    public PlaybackRequest(URL url, PlaybackRequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "request : [url = " + url + "]";
    }
}
