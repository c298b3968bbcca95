/*
 * Callback contract for connectivity gain and loss, plus the connection state values.
 */
package com.nhn.android.music.utils;

public interface NetworkStateMonitor {

    enum State {
        CONNECTED_WIFI, CONNECTED_MOBILE, CONNECTED_ETHERNET, CONNECTED_OTHER, DISCONNECTED, INACTIVATED, NONE
    }

    void onNetworkConnected();

    void onNetworkLost();
}
