/*
 * Parses the reply of calls that only report an outcome, such as track feedback and setting
 * writes. The result holds a numeric result code and a message, and getResult and setResult reach
 * the same field.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Default Response
 */
public class RadioDefaultRestResponse extends ApiMessageResponse {

    @Root
    public static class Result {
        /**
         * The XML element resultcode maps to resultCode; when it is absent the field keeps the int
         * default of 0.
         */
        @Element(name = "resultcode", required = false)
        private int resultCode;

        /**
         * The message stays null when the element is absent.
         */
        @Element(required = false)
        private String message;

        public int getResultCode() {
            return resultCode;
        }

        public String getMessage() {
            return message;
        }
    }

    @Element(required = false)
    private Result result;

    public Result getDefaultResult() {
        return result;
    }

    public void setDefaultResult(Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        return getDefaultResult();
    }

    @Override
    public void setResult(Object result) {
        // Any argument that is not a Result throws ClassCastException.
        setDefaultResult((Result) result);
    }

}
