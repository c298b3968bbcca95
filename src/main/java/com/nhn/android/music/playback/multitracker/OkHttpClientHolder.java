/*
 * Holds the single OkHttpClientProvider, created when this class is first accessed.
 */
package com.nhn.android.music.playback.multitracker;

class OkHttpClientHolder {
    static final OkHttpClientProvider instance = new OkHttpClientProvider();
}
