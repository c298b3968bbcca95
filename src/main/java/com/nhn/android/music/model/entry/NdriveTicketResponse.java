/*
 * Maps a response whose result element carries an error message and the isPayedUser flag. It
 * extends the raw ApiMessageResponse, so the inherited Object-typed getResult and setResult just
 * forward to the typed accessors.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class NdriveTicketResponse extends ApiMessageResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    @Override
    public void setResult(Object result) {
        // The cast throws ClassCastException for anything but a Result; null passes through and
        // clears the result.
        setTypedResult((Result) result);
    }

    public void setTypedResult(Result result) {
        this.result = result;
    }

    public Result getTypedResult() {
        return result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private String errorMessage;

        @Element(required = false)
        private boolean isPayedUser;

        public boolean isPayedUser() {
            return isPayedUser;
        }

        public void setPayedUser(boolean isPayedUser) {
            this.isPayedUser = isPayedUser;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
