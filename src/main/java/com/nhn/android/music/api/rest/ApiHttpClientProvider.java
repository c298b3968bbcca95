package com.nhn.android.music.api.rest;

import okhttp3.aj;
import okhttp3.ak;

/**
 * Keeps one shared base client for the default factory path; each build call hands out a builder
 * from it.
 */
class ApiHttpClientProvider {
    private aj client;

    ApiHttpClientProvider() {
        client = new aj();
    }

    public static ApiHttpClientProvider getInstance() {
        return ApiHttpClientProviderHolder.INSTANCE;
    }

    public ak build() {
        return client.z();
    }
}
