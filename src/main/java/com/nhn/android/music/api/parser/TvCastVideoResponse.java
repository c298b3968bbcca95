package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

/**
 * Holds the video result; the generic setResult casts, so passing any other type throws
 * ClassCastException.
 */
public class TvCastVideoResponse extends ApiMessageResponse {

    @Element(required = false)
    private TvCastVideoResponse$Result result;

    @Override
    public Object getResult() {
        return getTvCastResult();
    }

    @Override
    public void setResult(Object result) {
        setTvCastResult((TvCastVideoResponse$Result) result);
    }

    public TvCastVideoResponse$Result getTvCastResult() {
        return result;
    }

    public void setTvCastResult(TvCastVideoResponse$Result tvCastVideoResponseResult) {
        result = tvCastVideoResponseResult;
    }

}
