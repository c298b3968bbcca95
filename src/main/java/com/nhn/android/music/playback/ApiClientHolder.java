/*
 * Holds the single shared ApiRequestExecutor, created when this holder class is first initialized.
 */
package com.nhn.android.music.playback;

class ApiClientHolder {
    static final ApiRequestExecutor INSTANCE = new ApiRequestExecutor();
}
