/*
 * Singleton that turns ACTION_MEDIA_BUTTON intents into playback action names and posts them to
 * registered ActionListeners on the main thread. Each press is handled once, on its first
 * ACTION_DOWN; the next event that is not a down re-enables handling. Headset-hook presses go to
 * MediaClickHandler, which turns quick repeats into toggle, next or previous. After armResetTimer,
 * play and next keys are ignored for 17 seconds while Bluetooth A2DP is on.
 */
package com.nhn.android.music.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;

public class MediaButtonHandler {

    private final static String TAG = MediaButtonHandler.class.getSimpleName();

    private static MediaButtonHandler instance = new MediaButtonHandler();

    /**
     * Pending runnable that clears armed; it is kept so that re-arming can cancel it.
     */
    private Runnable resetTask;

    /**
     * While true, PLAY and NEXT keys are ignored if Bluetooth A2DP is on.
     */
    private boolean armed;

    /**
     * Pending listener notification; a newer dispatch cancels it.
     */
    private Runnable dispatchTask;

    /**
     * Set on the first handled ACTION_DOWN and cleared by any other key action, so repeated downs
     * from a held button are skipped.
     */
    private boolean handledDown = false;

    /**
     * Guarded by synchronized(this); addListener refuses duplicates.
     */
    private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

    private Handler handler = new Handler(Looper.getMainLooper());

    private MediaClickHandler clickDetector = new MediaClickHandler();

    private MediaButtonHandler() {
    }

    public static MediaButtonHandler getInstance() {
        return instance;
    }

    /**
     * Re-arming cancels the earlier reset, so the 17000 ms window restarts from the latest call;
     * for example, calls at 0 s and 10 s keep armed true until 27 s.
     */
    void armResetTimer() {
        if (resetTask != null) {
            handler.removeCallbacks(resetTask);
        }

        resetTask = () -> resetArmed();
        armed = true;
        handler.postDelayed(resetTask, 17000);
    }

    private void resetArmed() {
        resetTask = null;
        armed = false;
    }

    // ACTION_MEDIA_BUTTON
    public boolean handleMediaButton(final Intent intent) {
        // With headset control disabled, no media button is consumed.
        if (!PlaybackConfig.isHeadsetEnabled()) {
            return false;
        }
        final String action = intent.getAction();
        Logger2.warn(TAG, "onReceived action: " + action);
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return false;
            }
            Logger2.debug(TAG, keyEvent.toString());

            // While armed and A2DP is on, PLAY and NEXT are logged and left unconsumed.
            if (armed && HeadsetMonitor.getInstance().isBluetoothA2dpOn()
                    && ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY)
                    || (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT))) {

                NeloLog.warn("IGNORE_MEDIA_BUTTON", "keyCode:" + keyEvent.getKeyCode());
                Logger2.warn(TAG, "ACTION_MEDIA_BUTTON ignored by setting");
                return false;
            }

            int keyCode = keyEvent.getKeyCode();

            String actionToShow = keyCodeToAction(keyCode);
            // Unmapped keys, and the headset hook during a ringing or active call, are not
            // consumed.
            if (TextUtils.isEmpty(actionToShow)) {
                return false;
            }

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                // A repeated ACTION_DOWN with no other key action in between is not consumed.
                if (handledDown) {
                    return false;
                }
                handledDown = true;

                // registerClick returns true in every case, because its list never holds more than
                // three times. So hook presses are always consumed here and dispatched later by
                // the click handler, never by the remote-control check below.
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                    long now = keyEvent.getEventTime();
                    if (clickDetector.registerClick(now)) {
                        return true;
                    }

                }

                // Other keys are dispatched only when remote control is enabled.
                if (PlaybackConfig.isRemoteControlEnabled()) {
                    dispatchAction(actionToShow);
                    return true;
                }

            } else {
                Logger2.debug(TAG, "action != KeyEvent.ACTION_DOWN");
                // Any action other than down, such as ACTION_UP, re-enables handling of the next
                // down.
                handledDown = false;
            }
        }

        // Intents with actions other than ACTION_MEDIA_BUTTON fall through to false.
        return false;
    }

    /**
     * Also called by MediaClickHandler. A notification still queued is cancelled before the new
     * one is posted, so when several actions arrive before the main thread runs, only the latest
     * is delivered.
     */
    void dispatchAction(final String action) {
        if (dispatchTask != null) {
            handler.removeCallbacks(dispatchTask);
            dispatchTask = null;
        }

        dispatchTask = () -> notifyListeners(action);

        handler.post(dispatchTask);
    }

    /**
     * Runs on the main thread through the handler; listeners are called in registration order
     * while the lock is held.
     */
    private void notifyListeners(String actionName) {
        synchronized (this) {
            if (listeners.size() <= 0) {
                return;
            }

            for (ActionListener listener : listeners) {
                listener.onAction(actionName);
            }
        }
    }

    /**
     * Maps a media key code to a playback action name.
     *
     * @param keyCode media key code
     */
    private String keyCodeToAction(int keyCode) {
        String actionName = null;
        // MEDIA_PLAY and MEDIA_PAUSE both map to toggle_pause, the same as PLAY_PAUSE, and STOP
        // maps to pause.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK: {
                Logger2.warn(TAG, "keycode is KeyEvent.KEYCODE_HEADSETHOOK");
                int callState = TelephonyHelper.getCallState();
                if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // An empty string, like the null from the default case, makes the caller's
                    // isEmpty check reject the key.
                    return "";
                }

                actionName = "toggle_pause";
            }
            break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                Logger2.warn(TAG, "keycode is KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE");
                actionName = "toggle_pause";
            }
            break;
            case KeyEvent.KEYCODE_MEDIA_STOP: {
                Logger2.warn(TAG, "keycode is KeyEvent.KEYCODE_MEDIA_STOP");
                actionName = "pause";
            }
            break;
            case KeyEvent.KEYCODE_MEDIA_NEXT: {
                Logger2.warn(TAG, "keycode is KeyEvent.KEYCODE_MEDIA_NEXT");
                actionName = "next";
            }
            break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                Logger2.warn(TAG, "keycode is KeyEvent.KEYCODE_MEDIA_PREVIOUS");
                actionName = "previous";
            }
            break;
            default:
                Logger2.warn(TAG, "keycode is AnotherKeyEvent");
                break;
        }
        return actionName;
    }

    /**
     * Adding a listener that is already present returns true and adds no second entry.
     */
    public boolean addListener(ActionListener l) {
        synchronized (this) {
            if (listeners.contains(l)) {
                return true;
            }
            return listeners.add(l);
        }
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean removeListener(ActionListener l) {
        synchronized (this) {
            if (listeners.size() == 0) {
                return false;
            }
            return listeners.remove(l);
        }
    }

}
