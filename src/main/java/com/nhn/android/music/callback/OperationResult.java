/*
 * Immutable success or failure result. It can only be built through the two factories, so a
 * failure always carries a message while success leaves errorMessage null.
 */
package com.nhn.android.music.callback;

public class OperationResult {

    public static OperationResult success() {
        return new OperationResult(true);
    }

    public static OperationResult failure(String errorMessage) {
        return new OperationResult(false, errorMessage);
    }

    private boolean succeeded;

    private String errorMessage;

    private OperationResult(boolean succeeded) {
        this.succeeded = succeeded;
    }

    private OperationResult(boolean succeeded, String errorMessage) {
        this.succeeded = succeeded;
        this.errorMessage = errorMessage;
    }

    public boolean getSucceeded() {
        return succeeded;
    }

    /**
     * Null for results built by success(); for failure() it returns the message given to the
     * factory, which may itself be null.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
