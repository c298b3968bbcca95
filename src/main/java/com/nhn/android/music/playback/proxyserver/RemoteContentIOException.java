package com.nhn.android.music.playback.proxyserver;

/**
 * Exception throws when any I/O error occurs when communicating remote server. Extra message is used
 * when needed.
 * 
 */
public class RemoteContentIOException extends Exception {
    private static final long serialVersionUID = -4949212116054805289L;
    private String mExtraMsg;

    /**
     * The exception gets no detail message of its own, so getMessage returns null and the text is
     * only reachable through getExtraMessage.
     */
    public RemoteContentIOException(String extraMsg) {
        super();
        mExtraMsg = extraMsg;
    }

    /**
     * Gets extra message associated with this error.
     * 
     * @return extra message
     */
    public String getExtraMessage() {
        // May be null if the exception was built with null.
        return mExtraMsg;
    }

}
