/*
 * Maps the setting info API reply with Simple XML: the message wrapper comes from
 * ApiMessageResponse, and its result element fills Result, whose three elements are all optional.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Setting screen information of the signed-in user: the self-auth page URL, whether a mobile
 * ticket is held and whether this device is registered. A missing result leaves the field null.
 */
public class SettingInfoResponse extends ApiMessageResponse<SettingInfoResponse.Result> {

    @Element(required = false)
    private Result result;

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * strict = false lets unknown elements inside result pass without failing the parse.
     */
    @Root(name = "result", strict = false)
    public static class Result {

        @Element(required = false)
        private String selfAuth;

        /**
         * Primitive booleans, so a missing element reads as false, never null.
         */
        @Element(required = false)
        private boolean hasMyMobileTicket;

        @Element(required = false)
        private boolean isDeviceRegistered;

        public String getSelfAuth() {
            return selfAuth;
        }

        public boolean hasMyMobileTicket() {
            return hasMyMobileTicket;
        }

        public boolean isDeviceRegistered() {
            return isDeviceRegistered;
        }
    }
}
