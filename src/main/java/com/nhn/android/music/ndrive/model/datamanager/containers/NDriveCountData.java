/*
 * Pairs a parse result, which is non-null by default, with an optional count response. @ItemType
 * records the class of each field's value.
 */
package com.nhn.android.music.ndrive.model.datamanager.containers;

import com.nhn.android.music.ndrive.model.parser.ItemType;

public class NDriveCountData {

    @ItemType(NDriveResult.class)
    private NDriveResult result = new NDriveResult();

    /**
     * Transient and starts null, so getResponse returns null until setResponse is called.
     */
    @ItemType(NDriveCountResponse.class)
    private transient NDriveCountResponse response;

    public NDriveResult getResult() {
        return result;
    }

    public NDriveCountResponse getResponse() {
        return response;
    }

    public void setResult(NDriveResult result) {
        this.result = result;
    }

    public void setResponse(NDriveCountResponse response) {
        this.response = response;
    }

}
