/*
 * Pairs a UserResult status with the UserInfo account data of one reply.
 */
package com.nhn.android.music.ndrive.model;

public class UserInfoAllData {
    private UserResult result;
    private UserInfo response;

    public UserResult getResult() {
        return result;
    }

    public void setResult(UserResult result) {
        this.result = result;
    }

    public UserInfo getResponse() {
        return response;
    }

    /**
     * The parameter is named result but it sets the response field.
     */
    public void setResponse(UserInfo result) {
        this.response = result;
    }
}
