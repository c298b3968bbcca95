/*
 * Holds the package-wide user agent string and an initialization flag, false at start.
 */
package com.nhn.android.network;

public class HttpSessionBase {
    static String userAgent = "SAMPLEAPP(inapp; search; 210)";
    static boolean initialized = false;
}
