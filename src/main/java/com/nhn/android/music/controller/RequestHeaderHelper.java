/*
 * Builds header maps for hand-made HTTP requests from the name/value pairs held in
 * NaverApiConstants, a user agent composed from the app version and device build fields, and the
 * cookie LogInHelper reports. Each call returns a fresh HashMap, so a caller may add to or change
 * it without affecting other calls.
 */
package com.nhn.android.music.controller;

import android.os.Build;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP headers the app sends with its own (non-Retrofit) requests: the user agent, and the login
 * cookie for the music API.
 */
public class RequestHeaderHelper {

    /**
     * e.g. "NaverMusic/4.1.0 (Android 9; SM-G960N)".
     */
    public static String getUserAgent() {
        // Joins the constant's agent value, the app version name, the OS release and the device
        // model; it is recomputed on every call, nothing is cached.
        return NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getValue() + "/"
                + VersionUtils.getVersionName(MusicApplication.getAppContext())
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Returns exactly what getUserAgent returns.
     */
    public static String getAppUserAgent() {
        return getUserAgent();
    }

    /**
     * Accept, Accept-Language and Connection, plus the user agent when asked for; no cookie.
     */
    public static Map<String, String> getDefaultHeaders(boolean withUserAgent) {
        Map<String, String> headers = new HashMap<String, String>();
        putHeader(headers, NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Accept);
        putHeader(headers, NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.AcceptLanguage);
        putHeader(headers, NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Connection);
        if (withUserAgent) {
            // The value is the composed agent string, not the constant's own value that putHeader
            // would have used.
            headers.put(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), getUserAgent());
        }
        return headers;
    }

    /**
     * The user agent and, when signed in, the login cookie.
     */
    public static Map<String, String> getCookieHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(), getUserAgent());
        String cookie = LogInHelper.getInstance().getLoginCookie();
        // A null cookie leaves the header out, so a signed-out user sends only the user agent; an
        // empty string is not filtered and would still be put.
        if (cookie != null) {
            headers.put(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Cookie.getName(), cookie);
        }
        return headers;
    }

    private static void putHeader(Map<String, String> headers, NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames header) {
        // Puts the constant's own name and value unchanged.
        headers.put(header.getName(), header.getValue());
    }
}
