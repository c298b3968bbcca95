/*
 * Helpers that pull byte-range and timestamp values out of OkHttp requests and responses for the
 * cache and proxy code. A null request or response, or an absent header, gives a fixed fallback of
 * 0, null or -1 instead of an exception.
 */
package com.nhn.android.music.playback.proxyserver;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpDate;

class HttpHeaderUtils {

    /**
     * Reads the first Range header; for bytes=500-999 it strips the prefix and parses 500. Without
     * a Range header the start is 0.
     */
    static int parseRangeStart(Request req) {
        if (req == null) {
            return 0;
        }

        List<String> reqRangeHeaders = req.headers("Range");
        String reqRangeHeader = null;
        if (reqRangeHeaders != null && reqRangeHeaders.size() > 0) {
            reqRangeHeader = reqRangeHeaders.get(0);
        }

        int reqRangeStart = 0;
        if (reqRangeHeader != null) {
            String range = reqRangeHeader.substring("bytes=".length());
            reqRangeStart = Integer.parseInt(range.substring(0, range.indexOf('-')));
        }

        return reqRangeStart;
    }

    static long getContentLength(Response resp) {
        if (resp == null) {
            return 0;
        }

        ResponseBody resBody = resp.body();
        if (resBody == null) {
            return 0;
        }

        return resBody.contentLength();
    }

    /**
     * Header names are matched case-insensitively and the first match wins; the result is epoch
     * milliseconds, or 0 when the header is absent.
     */
    static long getLastModified(Response resp) {
        if (resp == null) {
            return 0;
        }

        long lastModified = 0;
        int headLen = resp.headers().size();
        for (int headIdx = 0; headIdx < headLen; headIdx++) {
            String name = resp.headers().name(headIdx);
            String value = resp.headers().value(headIdx);
            if ("Last-Modified".equalsIgnoreCase(name)) {
                lastModified = HttpDate.parse(value)
                        .getTime();
                break;
            }
        }

        return lastModified;
    }

    static String getContentRangeHeader(Response resp) {
        if (resp == null) {
            return null;
        }

        String contentRange = null;
        int headLen = resp.headers().size();
        for (int headIdx = 0; headIdx < headLen; headIdx++) {
            String name = resp.headers().name(headIdx);
            String value = resp.headers().value(headIdx);
            if ("Content-Range".equalsIgnoreCase(name)) {
                contentRange = value;
                break;
            }
        }
        return contentRange;
    }

    /**
     * Returns 0 when the header is missing, while parseRangeTotal returns -1 for null, so callers
     * see different sentinels depending on which method they call.
     */
    static int getContentRangeTotal(Response resp) {
        String contentRange = getContentRangeHeader(resp);
        if (contentRange == null) {
            return 0;
        }

        return parseRangeTotal(contentRange);
    }

    static int parseRangeTotal(String contentRange) {
        if (contentRange == null) {
            return -1;
        }

        if (!contentRange.contains("/")) {
            return -1;
        }

        // Takes the text after the slash, so Content-Range bytes 0-15/48213 yields 48213.
        return Integer.parseInt(contentRange.split("/")[1]);
    }
}
