package com.nhn.android.music.api.rest;

import okhttp3.aj;
import okhttp3.ak;

/**
 * Keeps one shared base client; each build call hands out a builder from it.
 */
class DefaultHttpClientProvider {
    private aj client;

    public DefaultHttpClientProvider() {
        client = new aj();
    }

    public static DefaultHttpClientProvider getInstance() {
        return DefaultHttpClientProviderHolder.INSTANCE;
    }

    public ak build() {
        return client.z();
    }
}
