/*
 * Abstract base for XML replies rooted at "data": it binds an optional result block holding a
 * code, message and reserved id, and leaves the typed response field and its annotation to each
 * subclass. Callers read the status through getResultCode and getResultMessage and the payload
 * through getResponse.
 */
package com.nhn.android.music.ndrive.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data", strict = false)
public abstract class NCloudResult<T> {
    @Element(required = false)
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * When the reply had no result element, result is null and this call, like getResultMessage,
     * throws NullPointerException; getResult can be checked first.
     */
    public int getResultCode() {
        return result.getResultCode();
    }

    public String getResultMessage() {
        return result.getMessage();
    }

    public abstract T getResponse();

    public abstract void setResponse(T response);

    public static class Result {
        /**
         * resultCode is a primitive int, so a missing resultcode element leaves it at 0.
         */
        @Element(name = "resultcode", required = false)
        private int resultCode;

        @Element(required = false)
        private String reservedid;

        @Element(required = false)
        private String message;

        public String getReservedid() {
            return reservedid;
        }

        public void setReservedid(String reservedid) {
            this.reservedid = reservedid;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Result{");
            sb.append("resultCode=").append(resultCode);
            sb.append(", message='").append(message).append('\'');
            sb.append(", reservedid='").append(reservedid).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
