package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

/**
 * Holds the download right info result; the generic setResult casts, so passing any other type
 * throws ClassCastException.
 */
public class MusicCartDownloadRightInfoResponse extends ApiMessageResponse {

    @Element(required = false)
    private MusicCartDownloadRightInfoResponse$Result result;

    @Override
    public Object getResult() {
        return getRightInfoResult();
    }

    @Override
    public void setResult(Object result) {
        setRightInfoResult((MusicCartDownloadRightInfoResponse$Result) result);
    }

    public MusicCartDownloadRightInfoResponse$Result getRightInfoResult() {
        return result;
    }

    public void setRightInfoResult(MusicCartDownloadRightInfoResponse$Result result) {
        this.result = result;
    }
}
