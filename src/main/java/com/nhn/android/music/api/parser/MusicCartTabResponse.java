package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

public class MusicCartTabResponse extends ApiMessageResponse {

    @Element(required = false)
    private MusicCartTabResponse$Result result;

    @Override
    public Object getResult() {
        return getTabResult();
    }

    @Override
    public void setResult(Object result) {
        setTabResult((MusicCartTabResponse$Result) result);
    }

    public MusicCartTabResponse$Result getTabResult() {
        return result;
    }

    /**
     * Returns an empty string instead of null when no result arrived, so callers can compare
     * without a null check; a result without a tab element still yields null.
     */
    public String getTab() {
        return result != null ? result.getTab() : "";
    }

    public void setTabResult(MusicCartTabResponse$Result result) {
        this.result = result;
    }
}
