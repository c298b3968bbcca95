/*
 * Receives the combined wired-or-A2DP headset connection state.
 */
package com.nhn.android.music.utils;

public interface HeadsetStateListener {
    void onHeadsetStateChanged(boolean isConnected);
}
