/*
 * Holds one Wi-Fi lock in the mode the caller passes and tracks when it was last acquired. The
 * lock is created lazily from the application context and is not reference-counted, so one release
 * undoes repeated acquires. The mode is used only at creation; since release discards the lock
 * object, a different mode takes effect only after a release.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.nhn.android.music.utils.diagnostics.PlaybackLog;

class WifiLockManager {

    private static final String TAG = "bj";

    private WifiManager.WifiLock wifiLock;
    private long acquiredAtMillis = 0L;

    synchronized void acquire(Context context, int wifiMode) {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiLock = wifiManager.createWifiLock(wifiMode, "StreamPlayer");
                wifiLock.setReferenceCounted(false);
            }
        }

        // Unlike WakeLockManager, acquire runs even when the lock is already held, so each call
        // resets the start time that getHeldDuration uses.
        if (wifiLock != null) {
            PlaybackLog.debug(TAG, "startWakeLock : mWifiLock.acquire");
            wifiLock.acquire();
            acquiredAtMillis = System.currentTimeMillis();
        }
    }

    synchronized void release() {
        if (wifiLock != null && wifiLock.isHeld()) {
            PlaybackLog.debug(TAG, "stopWifiLock : mWifiLock.release");
            wifiLock.release();
            wifiLock = null;
            acquiredAtMillis = 0L;
        }
    }

    public long getHeldDuration() {
        if (acquiredAtMillis <= 0L) {
            return 0L;
        }
        return System.currentTimeMillis() - acquiredAtMillis;
    }

    public boolean isHeld() {
        return wifiLock != null && wifiLock.isHeld();
    }
}
