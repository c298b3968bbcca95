package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;

/**
 * Holds the save inventory result; the generic setResult casts, so passing any other type throws
 * ClassCastException.
 */
public class MusicCartSaveInventoryResponse extends ApiMessageResponse{

    @Element(required = false)
    private MusicCartSaveInventoryResponse$Result result;

    @Override
    public Object getResult() {
        return getSaveInventoryResult();
    }

    @Override
    public void setResult(Object result) {
        setSaveInventoryResult((MusicCartSaveInventoryResponse$Result) result);
    }

    public MusicCartSaveInventoryResponse$Result getSaveInventoryResult() {
        return result;
    }

    public void setSaveInventoryResult(MusicCartSaveInventoryResponse$Result result) {
        this.result = result;
    }
}
