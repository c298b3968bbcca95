/*
 * Holds the four strings kept for a cached stream prefix and tells whether its time and size can
 * be read as numbers.
 */
package com.nhn.android.music.playback.proxyserver;

import android.text.TextUtils;

/**
 * What the cache table keeps about a cached stream beside its file: the origin's Last-Modified
 * time (epoch millis), the content type, the bitrate id and the full content size in bytes.
 * CacheValidator compares them with the origin before the cached prefix is played again.
 */
class CacheToken {

    private final String lastModified;
    private final String contentType;
    private final String bitrate;
    private final String contentSize;

    CacheToken(String lastModified, String contentType, String bitrate, String contentSize) {
        this.lastModified = lastModified;
        this.contentType = contentType;
        this.bitrate = bitrate;
        this.contentSize = contentSize;
    }

    String getLastModified() {
        return lastModified;
    }

    String getContentType() {
        return contentType;
    }

    String getBitrate() {
        return bitrate;
    }

    String getContentSize() {
        return contentSize;
    }

    /**
     * A token whose time or size is not a number cannot be checked against the origin.
     */
    boolean hasError() {
        // isDigitsOnly is true for an empty string, so the isEmpty checks are what reject null or
        // ""; a time of "abc" or a size of "12.5" also counts as an error, while the content type
        // and bitrate are never checked.
        return TextUtils.isEmpty(lastModified) || !TextUtils.isDigitsOnly(lastModified)
                || TextUtils.isEmpty(contentSize) || !TextUtils.isDigitsOnly(contentSize);
    }
}
