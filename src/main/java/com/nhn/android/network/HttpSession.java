/*
 * Session class that adds only a three-value mode enum to its base.
 */
package com.nhn.android.network;

public class HttpSession extends HttpSessionBase {

    public enum MODE {
        SYNC, ASYNC, ASYNC_SHARE
    }
}
