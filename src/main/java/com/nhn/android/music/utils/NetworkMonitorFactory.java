/*
 * Chooses a network monitor by permission. With ACCESS_NETWORK_STATE granted it builds a
 * NetworkMonitor wired to the listener; otherwise it returns an anonymous monitor whose callbacks
 * do nothing, so callers always get a non-null monitor.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class NetworkMonitorFactory {
    public NetworkStateMonitor createNetworkMonitor(Context context,
            ConnectivityListener connectivityListener) {
        boolean hasPermission = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            return new NetworkMonitor(context, connectivityListener);
        } else {
            // 권한이 없으면 아무 동작도 하지 않는 모니터를 반환
            return new NetworkStateMonitor() {
                @Override
                public void onNetworkConnected() {
                }

                @Override
                public void onNetworkLost() {
                }
            };
        }
    }
}
