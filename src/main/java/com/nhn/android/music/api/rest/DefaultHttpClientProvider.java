/*
 * Keeps its own OkHttpClient, separate from the other providers, and returns a fresh builder on
 * each build call that shares that client's pool and dispatcher.
 */
package com.nhn.android.music.api.rest;

import okhttp3.OkHttpClient;

class DefaultHttpClientProvider {
    private OkHttpClient client;

    public DefaultHttpClientProvider() {
        client = new OkHttpClient();
    }

    public static DefaultHttpClientProvider getInstance() {
        return DefaultHttpClientProviderHolder.INSTANCE;
    }

    public OkHttpClient.Builder build() {
        return client.newBuilder();
    }
}
