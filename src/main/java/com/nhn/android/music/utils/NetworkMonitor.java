package com.nhn.android.music.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

/**
 * Listens for connectivity broadcasts only between onNetworkConnected and onNetworkLost, and
 * passes state changes to the listener.
 */
class NetworkMonitor implements NetworkStateMonitor {
    private final Context context;
    private final ConnectivityListener listener;

    /**
     * whether currently registered for connectivity updates, or not
     */
    private boolean registered;

    /**
     * current connection state
     */
    private State currentState;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            updateState();
        }
    };

    /**
     * Constructor to create a network state monitor
     *
     * @param context  used to register for connectivity broadcasts
     * @param listener used to get connectivity event callback
     */
    public NetworkMonitor(Context context, @NonNull ConnectivityListener listener) {
        // The application context keeps the registered receiver from holding a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    final void updateState() {
        State oldState = currentState;
        currentState = NetworkUtils.getNetworkState(context);

        Logger2.info("NetworkStateMonitor", "old state : %s, new state %s", oldState, currentState);

        /*
         * if this is the first update (currentState == null) or
         * there's no change in connectivity, don't callback
        */
        if (null == oldState || oldState == currentState) {
            return;
        }
        listener.onConnectivityChanged(currentState);
    }

    @Override
    public void onNetworkConnected() {
        // Prevents registering the same receiver twice.
        if (registered) {
            return;
        }
        // Seeds currentState before registering. The first call has no previous state, so it sends
        // no callback. On a later re-register, a change that happened while unregistered is
        // reported here.
        updateState();

        this.context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    @Override
    public void onNetworkLost() {
        // Unregistering a receiver that is not registered throws, so this guard is required.
        if (!registered) {
            return;
        }
        this.context.unregisterReceiver(connectivityReceiver);
        registered = false;
    }
}
