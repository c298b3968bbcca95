package com.nhn.android.music.api.rest;

import okhttp3.aj;
import okhttp3.ak;

/**
 * Keeps one shared base client for the NDrive factory; each build call hands out a builder from
 * it.
 */
class NDriveHttpClientProvider {
    private aj client;

    public NDriveHttpClientProvider() {
        client = new aj();
    }

    public static NDriveHttpClientProvider getInstance() {
        return NDriveHttpClientProviderHolder.INSTANCE;
    }

    public ak build() {
        return client.z();
    }
}
