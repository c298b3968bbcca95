/*
 * Reads the active network from ConnectivityManager and reduces it to a NetworkStateMonitor.State;
 * the connected, Wi-Fi and mobile checks build on that, and each one queries the system again. It
 * also reports the data saver status and forwards start and stop calls to a monitor's connected
 * and lost hooks.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;

import com.nhn.android.music.utils.NetworkStateMonitor.State;

public class NetworkUtils {

    /**
     * Starting monitoring only reports a connection to the monitor; a null monitor is ignored.
     */
    public static void startMonitoring(final NetworkStateMonitor networkStateMonitor) {
        if (networkStateMonitor != null) {
            networkStateMonitor.onNetworkConnected();
        }
    }

    public static void stopMonitoring(final NetworkStateMonitor networkStateMonitor) {
        if (networkStateMonitor != null) {
            networkStateMonitor.onNetworkLost();
        }
    }

    /**
     * Returns connect state
     *
     * @param context Context
     * @return State
     */
    public static State getNetworkState(final Context context) {

        // Checks run in order: no context gives NONE, no active network gives INACTIVATED, a
        // network neither connected nor connecting gives DISCONNECTED, and otherwise the network
        // type picks the connected state.
        final ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            return State.NONE;
        }

        final NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return State.INACTIVATED;
        }
        // A network that is still connecting passes this check and is reported with its connected
        // type.
        if (!info.isConnectedOrConnecting()) {
            return State.DISCONNECTED;
        }

        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return State.CONNECTED_MOBILE;
            // WiMAX is reported as Wi-Fi, and types not listed here are reported as
            // CONNECTED_OTHER.
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                return State.CONNECTED_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return State.CONNECTED_ETHERNET;
            default:
                return State.CONNECTED_OTHER;
        }
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        // Looks up the system service through the application context.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static int getDataSaverStatus(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (cm == null) {
            // Without a context, 0 is returned instead of a status from ConnectivityManagerCompat.
            return 0;
        }
        return ConnectivityManagerCompat.getRestrictBackgroundStatus(cm);
    }

    /**
     * Returns true if state is connected
     *
     * @param state State
     * @return boolean
     */
    public static boolean isConnected(final State state) {
        // Only NONE, DISCONNECTED and INACTIVATED count as offline; every other State value counts
        // as connected.
        switch (state) {
            case NONE:
            case DISCONNECTED:
            case INACTIVATED:
                return false;
        }
        return true;
    }

    /**
     * Returns true if state is connected
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isNetworkConnected(final Context context) {
        return isConnected(getNetworkState(context));
    }

    public static boolean isWifiConnected(final Context context) {
        // Also true for WiMAX, which getNetworkState reports as Wi-Fi.
        return (getNetworkState(context) == State.CONNECTED_WIFI);
    }

    public static boolean isMobileConnected(final Context context) {
        return (getNetworkState(context) == State.CONNECTED_MOBILE);
    }

}
