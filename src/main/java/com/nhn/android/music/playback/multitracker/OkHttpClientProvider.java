/*
 * Keeps one base OkHttpClient. buildClient hands out a fresh builder from it, so per-use changes
 * such as a proxy leave the shared client untouched.
 */
package com.nhn.android.music.playback.multitracker;

import okhttp3.OkHttpClient;

class OkHttpClientProvider {
    private OkHttpClient builder = new OkHttpClient();

    public static OkHttpClientProvider getInstance() {
        return OkHttpClientHolder.instance;
    }

    public OkHttpClient.Builder buildClient() {
        return builder.newBuilder();
    }

}
