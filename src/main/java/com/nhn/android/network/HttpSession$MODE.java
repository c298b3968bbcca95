package com.nhn.android.network;

/**
 * The three modes that a session can be in.
 */
public enum HttpSession$MODE {
    SYNC, ASYNC, ASYNC_SHARE
}
