/*
 * Result of a like list response: status code, message and the parsed LikeInfo entries. contents
 * starts as an empty list, so LikeListWorker can append without a null check.
 */
package com.nhn.android.music.like.data;

import java.util.ArrayList;

public class LikeListResult extends BaseResult {
    int resultStatusCode;
    String resultMessage;
    ArrayList<LikeInfo> contents = new ArrayList<>();

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultStatusCode(int resultStatusCode) {
        this.resultStatusCode = resultStatusCode;
    }

    public ArrayList<LikeInfo> getContents() {
        return contents;
    }
}
