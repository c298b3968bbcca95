/*
 * Holds one OkHttpClient and hands out builders derived from it, so each caller configures its own
 * client while sharing the base client's connection pool and dispatcher.
 */
package com.nhn.android.music.api.rest;

import okhttp3.OkHttpClient;

class ApiHttpClientProvider {
    private OkHttpClient client;

    ApiHttpClientProvider() {
        client = new OkHttpClient();
    }

    public static ApiHttpClientProvider getInstance() {
        return ApiHttpClientProviderHolder.INSTANCE;
    }

    public OkHttpClient.Builder build() {
        return client.newBuilder();
    }
}
