/*
 * Holds one partial wake lock, which keeps the CPU running, and tracks when it was taken. acquire
 * creates the lock lazily from the application context and makes it non-reference-counted, so one
 * release undoes any number of acquires. release drops the lock object, so the next acquire
 * creates a new one. acquire and release are synchronized, while getHeldDuration and isHeld read
 * without locking.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.os.PowerManager;

import com.nhn.android.music.utils.diagnostics.PlaybackLog;

class WakeLockManager {

    private static final String TAG = "bi";

    private PowerManager.WakeLock wakeLock;
    private long acquiredAtMillis = 0L;

    synchronized void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "StreamPlayer");
                wakeLock.setReferenceCounted(false);
            }
        }

        // Acquiring again while the lock is held is skipped, so the original start time is kept.
        if (!wakeLock.isHeld()) {
            PlaybackLog.debug(TAG, "startWakeLock : mWakeLock.acquire");
            wakeLock.acquire();
            acquiredAtMillis = System.currentTimeMillis();
        }
    }

    synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            PlaybackLog.debug(TAG, "stopWakeLock : mWakeLock.release");
            wakeLock.release();
            wakeLock = null;
            acquiredAtMillis = 0L;
        }
    }

    public long getHeldDuration() {
        // A value of 0 means not held, so the duration reads 0 instead of time since the epoch.
        if (acquiredAtMillis <= 0L) {
            return 0L;
        }
        return System.currentTimeMillis() - acquiredAtMillis;
    }

    public boolean isHeld() {
        return wakeLock != null && wakeLock.isHeld();
    }
}
