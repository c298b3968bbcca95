/*
 * Owns a separate OkHttpClient; each build call returns a new builder that starts from that
 * client's settings and shares its pool.
 */
package com.nhn.android.music.api.rest;

import okhttp3.OkHttpClient;

class NDriveHttpClientProvider {
    private OkHttpClient client;

    public NDriveHttpClientProvider() {
        client = new OkHttpClient();
    }

    public static NDriveHttpClientProvider getInstance() {
        return NDriveHttpClientProviderHolder.INSTANCE;
    }

    public OkHttpClient.Builder build() {
        return client.newBuilder();
    }
}
