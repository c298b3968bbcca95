/*
 * Callback notified with the new network state when connectivity changes.
 */
package com.nhn.android.music.utils;

import com.nhn.android.music.utils.NetworkStateMonitor.State;

public interface ConnectivityListener {

    public void onConnectivityChanged(State state);
}
