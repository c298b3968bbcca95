/*
 * Singleton whose methods each forward to the matching NetworkUtils call with the application
 * context, so callers need no Context of their own.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;

import com.nhn.android.music.MusicApplication;

/**
 * NetworkUtils의 메서드를 바로 참조
 */
@Deprecated
@SuppressLint("InlinedApi")
public enum NetworkStater {

    INSTANCE;

    /**
     * Same object as INSTANCE.
     */
    public static NetworkStater getInstance() {
        return INSTANCE;
    }

    public NetworkStateMonitor.State getNetworkState() {
        return NetworkUtils.getNetworkState(MusicApplication.getAppContext());
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(MusicApplication.getAppContext());
    }

    public boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected(MusicApplication.getAppContext());
    }
}
