package com.nhn.android.music.video;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * Typed wrapper: getResult and setResult go through the typed accessors, so both refer to the same
 * field.
 */
public class ChartVideoListResponse extends RestApiResponse {
    @Element(required = false)
    private ChartVideoListResponse$Result result;

    @Override
    public Object getResult() {return getTypedResult();}
    /**
     * Throws ClassCastException if given anything other than a ChartVideoListResponse$Result.
     */
    @Override
    public void setResult(Object result) {setTypedResult((ChartVideoListResponse$Result) result);}

    public ChartVideoListResponse$Result getTypedResult() {
        return result;
    }

    public void setTypedResult(ChartVideoListResponse$Result result) {
        this.result = result;
    }
}
