/*
 * Checked exception that carries only a message; IStreamContent.writeContent declares it next to
 * StreamProxyServerIOException.
 */
package com.nhn.android.music.playback.proxyserver;

public class IllegalClientOperationException extends Exception {
    private static final long serialVersionUID = 5155810409748977687L;

    public IllegalClientOperationException(String msg) {
        super(msg);
    }
}
