package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

/**
 * Download response envelope; result is optional and may be null.
 */
public class DownloadTrackRestApiMessage extends ApiMessageResponse {

    @Element(required = false)
    private DownloadTrackRestApiMessage$Result result;

    @Override
    public Object getResult() {
        return getResultData();
    }

    @Override
    public void setResult(Object result) {
        // A value that is not a DownloadTrackRestApiMessage$Result throws ClassCastException.
        setResultData((DownloadTrackRestApiMessage$Result)result);
    }

    public DownloadTrackRestApiMessage$Result getResultData() {
        return result;
    }

    public void setResultData(DownloadTrackRestApiMessage$Result result) {
        this.result = result;
    }
}
