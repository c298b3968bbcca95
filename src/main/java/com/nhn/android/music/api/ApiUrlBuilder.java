/*
 * Collects a URI through Uri.Builder together with an insertion-ordered map of request headers, so
 * callers can add query parameters and headers before building.
 */
package com.nhn.android.music.api;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * API URL Builder
 */
public class ApiUrlBuilder {

    private final Uri.Builder uriBuilder;
    private final Map<String, String> headers;

    public ApiUrlBuilder() {
        this.uriBuilder = new Uri.Builder();
        this.headers = new LinkedHashMap<String, String>();
    }

    public ApiUrlBuilder(Uri uri) {
        this.uriBuilder = uri.buildUpon();
        this.headers = new LinkedHashMap<String, String>();
    }

    /**
     * appendParam and appendQueryParam do the same thing; each call adds a pair, so a repeated key
     * appears twice in the query.
     */
    public void appendParam(String key, String value) {
        uriBuilder.appendQueryParameter(key, value);
    }

    public void appendIntParam(String key, int value) {
        uriBuilder.appendQueryParameter(key, String.valueOf(value));
    }

    public void appendQueryParam(String key, String value) {
        uriBuilder.appendQueryParameter(key, value);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Returns a read-only view over the live map, so later putHeader calls show through it;
     * putHeader replaces the value of an existing key.
     */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public boolean hasHeader(String name) {
        return headers.containsKey(name);
    }

    public Uri build() {
        return uriBuilder.build();
    }

    @Override
    public String toString() {
        return uriBuilder.build().toString();
    }
}
