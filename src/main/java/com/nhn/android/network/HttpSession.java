package com.nhn.android.network;

/**
 * Adds nothing on top of HttpSessionBase.
 */
public class HttpSession extends HttpSessionBase {

}
