/*
 * Plain holder of one failed request's status, code and message; getCode and getMessage return the
 * same fields as getErrorCode and getErrorMessage.
 */
package com.nhn.android.music.request.template;

/**
 * Error of a request: the HTTP status code, the API's error code (e.g. "ER310", or the status as
 * text) and its message.
 */
public class RequestError {

    private int statusCode;

    private String errorCode;

    private String errorMessage;

    /**
     * Leaves errorMessage null, so getMessage returns null and toString prints errorMessage=null.
     */
    public RequestError(int statusCode, String errorCode) {
        this(statusCode, errorCode, null);
    }

    public RequestError(int statusCode, String errorCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCode() {
        return errorCode;
    }

    public String getMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, e.g. RequestError{statusCode=404, errorCode=404,
        // errorMessage=null}.
        return "RequestError{statusCode=" + statusCode + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
