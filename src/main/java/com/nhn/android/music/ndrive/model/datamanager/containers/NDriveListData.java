/*
 * Holds a parse result plus a growing list of list responses. @ItemType tags each field with its
 * element class.
 */
package com.nhn.android.music.ndrive.model.datamanager.containers;

import com.nhn.android.music.ndrive.model.parser.ItemType;

import java.util.ArrayList;
import java.util.List;

public class NDriveListData {

    @ItemType(NDriveResult.class)
    private NDriveResult result = new NDriveResult();

    /**
     * Starts empty and grows only through addResponse. getResponse hands back this same list, so
     * changes a caller makes to it show up here.
     */
    @ItemType(NDriveListResponse.class)
    private transient List<NDriveListResponse> response = new ArrayList<NDriveListResponse>();

    public NDriveResult getResult() {
        return result;
    }

    public List<NDriveListResponse> getResponse() {
        return response;
    }

    public void setResult(NDriveResult result) {
        this.result = result;
    }

    public void addResponse(NDriveListResponse response) {
        this.response.add(response);
    }

}
