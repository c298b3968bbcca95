/*
 * Holds the XML reply of the push manage call. getResult and setResult map the base-class
 * accessors onto the typed Result field, and setResult throws ClassCastException for any other
 * type. Result exposes code, msg and messageText, any of which is null when absent.
 */
package com.nhn.android.music.push.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class PushManageResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;


    @Override
    public Object getResult() {
        return getManageResult();
    }

    @Override
    public void setResult(Object object) {
        setManageResult((Result) object);
    }

    public Result getManageResult() {
        return result;
    }

    public void setManageResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private String code;
        @Element(required = false)
        private String msg;
        @Element(required = false)
        private String messageText;

        public String getMsg() {
            return msg;
        }

        public String getMessageText() {
            return messageText;
        }

        public String getCode() {
            return code;
        }

        /**
         * A case-sensitive match on "SUCCESS". A null or different code returns false.
         */
        public boolean isSuccess() {
            return "SUCCESS".equals(code);
        }
    }
}
