/*
 * Holds a popup response result together with the push request that produced it, so both travel as
 * one value; neither is checked for null.
 */
package com.nhn.android.music.push;

import com.nhn.android.music.push.response.PushPopupResponse;

public class PushPopupInfo {

    private PushPopupResponse.Result result;
    private PushRequest request;

    public PushPopupInfo(PushPopupResponse.Result result, PushRequest request) {
        this.result = result;
        this.request = request;
    }

    public PushPopupResponse.Result getResult() {
        return result;
    }

    public PushRequest getRequest() {
        return request;
    }
}
