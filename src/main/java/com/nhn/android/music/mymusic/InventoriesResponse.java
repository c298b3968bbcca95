package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

/**
 * XML response whose result element may be missing, in which case getResultData returns null.
 */
public class InventoriesResponse extends RestApiResponse {

    @Element(required = false)
    private InventoriesResponse$Result result;

    public InventoriesResponse$Result getResultData() {
        return result;
    }

    public void setResultData(InventoriesResponse$Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        // Generic accessors forward to the typed field; setResult throws ClassCastException for
        // any other type.
        return this.getResultData();
    }

    @Override
    public void setResult(Object result) {
        this.setResultData((InventoriesResponse$Result) result);
    }
}
