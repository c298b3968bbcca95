package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

/**
 * MR download response envelope; result is optional and may be null.
 */
public class MRDownloadTrackRestApiMessage extends ApiMessageResponse {
    @Element(required = false)
    private MRDownloadTrackRestApiMessage$Result result;

    @Override
    public Object getResult() {
        return getResultData();
    }

    @Override
    public void setResult(Object result) {
        // A value that is not an MRDownloadTrackRestApiMessage$Result throws ClassCastException.
        setResultData((MRDownloadTrackRestApiMessage$Result)result);
    }

    public MRDownloadTrackRestApiMessage$Result getResultData() {
        return result;
    }

    public void setResultData(MRDownloadTrackRestApiMessage$Result result) {
        this.result = result;
    }
}
