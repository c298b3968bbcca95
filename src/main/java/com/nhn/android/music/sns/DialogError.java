/*
 * A Throwable that carries a message plus a numeric error code and the URL that failed; both extra
 * values are fixed when it is constructed.
 */
package com.nhn.android.music.sns;

public class DialogError extends Throwable {
    private static final long serialVersionUID = 1L;
    private int mErrorCode;
    private String mFailingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        mErrorCode = errorCode;
        mFailingUrl = failingUrl;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    String getFailingUrl() {
        return mFailingUrl;
    }
}
