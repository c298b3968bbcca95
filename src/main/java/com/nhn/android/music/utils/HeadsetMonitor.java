/*
 * Tracks whether a wired or A2DP headset is connected and tells registered listeners. It watches
 * headset-plug, Bluetooth connection, ACL-disconnect and becoming-noisy broadcasts. Each broadcast
 * goes through scheduleHeadsetCheck, which cancels any queued check and posts a new one to a
 * main-thread handler. That check reads AudioManager, and handleHeadsetConnectivityChanged stores
 * the result and notifies at once. It then re-checks 300 ms later and notifies again only if the
 * state changed. start must run before broadcasts are wanted; stop drops every listener and
 * unregisters the receiver.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.music.MusicApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadsetMonitor {

    static final String TAG = "am";

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static HeadsetMonitor INSTANCE = new HeadsetMonitor();

    /**
     * Guards listener add, remove and clear; notification iterates the copy-on-write list without
     * taking it.
     */
    private final Object lock = new Object();

    /**
     * The most recently posted check, kept so the next broadcast can cancel it before it runs.
     */
    private Runnable pendingRunnable;

    /**
     * Despite the name, this holds the combined isConnected result (wired or A2DP), or false after
     * a becoming-noisy broadcast; it is the value listeners receive.
     */
    boolean isWiredConnected;

    /**
     * Last read A2DP state; set in start and refreshed only after the delayed re-check of a
     * Bluetooth event.
     */
    boolean isBluetoothConnected;

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger2.warn(TAG, "headSetPlugState changed action : " + action);

            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                scheduleHeadsetCheck(true);
            } else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                Logger2.debug(TAG, "ACTION_AUDIO_BECOMING_NOISY");
                // Reports disconnected right away without asking AudioManager; the delayed
                // re-check corrects the flag if a headset still reports connected.
                handleHeadsetConnectivityChanged(true, false);
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                    || action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                    || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                scheduleHeadsetCheck(false);
            }
        }

    };

    private final List<HeadsetStateListener> listeners = new CopyOnWriteArrayList<HeadsetStateListener>();

    /**
     * Bound to the main looper, so checks and re-checks run one at a time on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HeadsetMonitor() {
    }

    /**
     * Seeds isBluetoothConnected before registering, so the first Bluetooth broadcast is gated
     * against a real value.
     */
    public void start(Context context) {
        isBluetoothConnected = isBluetoothA2dpOn();
        registerHeadsetReceiver(context);
    }

    public static HeadsetMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Clears listeners, then unregisters; an exception from unregistering, e.g. when never
     * registered, is only logged.
     */
    public void stop(Context context) {
        getInstance().clearListeners();
        getInstance().unregisterHeadsetReceiver(context);
    }

    @SuppressLint("InlinedApi")
    private void registerHeadsetReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver(Context context) {
        Logger2.debug(TAG, ">> unRegisterHeadsetConnectReceiver()");
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            Logger2.verbose(TAG, "unRegisterHeadsetConnectReceiver - exception.");
            // ignore exception
        }
    }

    /**
     * Example: a plug broadcast with AudioManager reporting connected sets the flag true, and
     * listeners get true. If isConnected is false 300 ms later, the flag becomes false and
     * listeners get false; otherwise there is no second call.
     */
    final void handleHeadsetConnectivityChanged(final boolean isWired, boolean verify) {
        isWiredConnected = verify;
        Logger2.warn(TAG, "handleHeadsetConnectivityChanged isWired:" + isWired + " verify:" + isWiredConnected + " btConn:" + isBluetoothConnected);
        // first notify
        notifyListeners(isWired);
        // set delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isConnected = isConnected();
                Logger2.debug(TAG, "handleHeadset 2 isWired:" + isWired + " verify:" + isWiredConnected + " isConnected:" + isConnected + " btConn:" + isBluetoothConnected);
                if (isWiredConnected != isConnected) {
                    isWiredConnected = isConnected;
                    Logger2.debug(TAG, "handleHeadset 3 isWired:" + isWired + " verify:" + isWiredConnected + " isConnected:" + isConnected + " btConn:" + isBluetoothConnected);
                    notifyListeners(isWired);
                }
                // Runs after the comparison and notify above, so the delayed notify for a
                // Bluetooth event is still gated by the previous A2DP value.
                if (!isWired) {
                    isBluetoothConnected = isBluetoothA2dpOn();
                }
            }
        }, 300);
    }

    /**
     * Removing the queued check collapses a burst of broadcasts into one check; the post has no
     * delay and runs on a later main-loop turn.
     */
    private void scheduleHeadsetCheck(final boolean isWired) {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Locks on the monitor object itself, not on lock, so listener add and remove are
                // not blocked.
                synchronized (HeadsetMonitor.this) {
                    boolean isConnected = isConnected();
                    Logger2.warn(TAG, "handleHeadsetConnectivityChanged isWired:" + isWired);
                    handleHeadsetConnectivityChanged(isWired, isConnected);
                }
            }
        };
        handler.post(pendingRunnable);
    }

    /**
     * A wired event notifies whenever listeners exist; a Bluetooth event notifies only if the last
     * known A2DP state was on.
     */
    private void notifyListeners(boolean isWired) {
        if ((isWired || isBluetoothConnected) && (listeners != null && listeners.size() > 0)) {
            for (HeadsetStateListener listener : listeners) {
                // Every listener gets the combined connection state, not whether this event was
                // wired.
                listener.onHeadsetStateChanged(isWiredConnected);
                Logger2.debug(TAG, "headSetPlugState headset conndected : " + isWiredConnected);
            }
        }
    }

    public boolean isConnected() {
        return isBluetoothA2dpOn() || isWiredHeadsetOn();
    }

    /**
     * Returns null on any failure, and both state readers then report false.
     */
    private AudioManager getAudioManager() {
        try {
            return (AudioManager) MusicApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isBluetoothA2dpOn() {
        try {
            AudioManager audioManager = getAudioManager();
            if (audioManager != null) {
                return audioManager.isBluetoothA2dpOn();
            }
        } catch (Exception e) {
            // ignore exception.
        }
        return false;
    }

    private boolean isWiredHeadsetOn() {
        try {
            AudioManager audioManager = getAudioManager();
            if (audioManager != null) {
                return audioManager.isWiredHeadsetOn();
            }
        } catch (Exception e) {
            // ignore exception.
        }
        return false;
    }

    /**
     * A listener already present is not added again, and the call still returns true.
     */
    public boolean addListener(HeadsetStateListener listener) {
        synchronized (lock) {
            if (this.listeners.contains(listener)) {
                return true;
            }
            return this.listeners.add(listener);
        }
    }

    /**
     * Returns false on an empty list or when the listener was not registered.
     */
    public boolean removeListener(HeadsetStateListener listener) {
        synchronized (lock) {
            if (this.listeners.size() == 0) {
                return false;
            }
            return this.listeners.remove(listener);
        }
    }

    private void clearListeners() {
        synchronized (lock) {
            listeners.clear();
        }
    }
}
