/*
 * Checked exception that carries an extra message, read through getExtraMessage; the standard
 * Throwable message stays unset.
 */
package com.nhn.android.music.playback.proxyserver;

/** 프록시서버와 같은 내부 IO 오류 */
public class StreamProxyServerIOException extends Exception {

    private static final long serialVersionUID = 5921663126508106441L;

    private String mExtraMsg;

    public StreamProxyServerIOException(String extraMsg) {
        mExtraMsg = extraMsg;
    }

    public String getExtraMessage() {
        return mExtraMsg;
    }
}
