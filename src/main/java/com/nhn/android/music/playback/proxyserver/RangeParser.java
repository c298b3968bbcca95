/*
 * Turns a Range header value into the byte offset the response starts from.
 */
package com.nhn.android.music.playback.proxyserver;

/**
 * Reads the start offset of an HTTP Range value such as "bytes=100-" or "bytes=100-200".
 */
class RangeParser {

    /**
     * Returns 0 for a missing or unreadable range, so the content is sent from its start.
     */
    static long parseOffset(String range) {
        if (range == null) {
            return 0;
        }
        // For "bytes=100-200", start is 6 and end is 9, giving "100"; a suffix range such as
        // "bytes=-500" leaves an empty string and falls back to 0.
        int start = range.indexOf('=') + 1;
        int end = range.indexOf('-', start);
        try {
            return Long.parseLong((end < 0 ? range.substring(start) : range.substring(start, end)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
