/*
 * Requests and abandons music-stream audio focus through AudioManager and passes focus changes on
 * to a CoachMarkQueue callback. Each change from the system updates the focus field. It then posts
 * a dispatch to the main-thread handler 500 ms later and cancels any dispatch still waiting, so a
 * burst of changes reaches the callback only as its last change. release() drops the callback,
 * handler and context and clears queued dispatches. After release, focus changes are ignored and
 * requestFocus returns false.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.music.utils.Logger2;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = AudioFocusHelper.class.getSimpleName();

    private Context context;
    private CoachMarkQueue callback;
    private Handler handler;
    /**
     * The dispatch that is posted but has not yet run. It is cleared when it runs or when the next
     * focus change replaces it.
     */
    private Runnable pendingAction;

    /**
     * The last focus state reported by the system, starting as LOSS. It supplies the previous
     * state handed to onAudioFocusGained.
     */
    private AudioFocus focus;

    public AudioFocusHelper(Context context, CoachMarkQueue callback) {
        this.context = context;
        this.callback = callback;
        // Dispatches run on the main looper, whatever thread the focus change arrives on.
        handler = new Handler(Looper.getMainLooper());
        focus = AudioFocus.LOSS;
    }

    /**
     * Sends request for Audio Focus.
     */
    public boolean requestFocus() {
        boolean isFocusGained = false;
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only AUDIOFOCUS_REQUEST_GRANTED counts as gained. Any other result, or an exception
            // such as the null context left by release, yields false.
            isFocusGained = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return isFocusGained;
    }

    /**
     * Abandons Audio Focus. Should be called if nothing is playing.
     */
    public boolean abandonFocus() {
        boolean isFocusGained = false;
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Returns true when the system grants the abandon request, and false on any other
            // result or exception.
            isFocusGained = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(this);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return isFocusGained;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger2.info(TAG, "onAudioFocusChange : " + focusChange);
        if (this.callback == null) {
            return;
        }

        final AudioFocus previousFocus;

        // Cancelling first means a change that arrives within 500 ms of the previous one
        // suppresses that earlier dispatch.
        if (this.pendingAction != null && handler != null) {
            handler.removeCallbacks(pendingAction);
        }
        this.pendingAction = null;

        // Captured before the switch overwrites focus. Example: LOSS_TRANSIENT followed by GAIN
        // within 500 ms cancels the transient dispatch, and onAudioFocusGained still receives
        // LOSS_TRANSIENT.
        previousFocus = this.focus;

        // Any other focusChange value leaves focus unchanged and posts nothing, so the cancelled
        // dispatch is simply dropped.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                this.focus = AudioFocus.GAIN;
                pendingAction = () -> dispatchFocus(previousFocus);
                if (handler != null) {
                    handler.postDelayed(pendingAction, 500L);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                this.focus = AudioFocus.LOSS;
                pendingAction = () -> dispatchLoss();
                if (handler != null) {
                    handler.postDelayed(pendingAction, 500L);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                this.focus = AudioFocus.LOSS_TRANSIENT;
                pendingAction = () -> dispatchTransientLoss();
                if (handler != null) {
                    handler.postDelayed(pendingAction, 500L);
                }
                break;

            // Ducking is reported as onAudioFocusLost(true), and the permanent loss as
            // onAudioFocusLost(false).
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                this.focus = AudioFocus.LOSS_TRANSIENT_CAN_DUCK;
                pendingAction = () -> dispatchTransientCanDuck();
                if (handler != null) {
                    handler.postDelayed(pendingAction, 500L);
                }
                break;
        }
    }

    /**
     * Each dispatch clears pendingAction after calling back, so pendingAction only ever holds a
     * runnable that is still queued.
     */
    private void dispatchFocus(AudioFocus previousFocus) {
        callback.onAudioFocusGained(previousFocus);
        pendingAction = null;
    }

    private void dispatchLoss() {
        callback.onAudioFocusLost(false);
        pendingAction = null;
    }

    private void dispatchTransientLoss() {
        callback.onAudioFocusLostTransient();
        pendingAction = null;
    }

    private void dispatchTransientCanDuck() {
        callback.onAudioFocusLost(true);
        pendingAction = null;
    }

    /**
     * Clearing the handler's queue keeps a pending dispatch from reaching a callback that is now
     * null. The null callback then makes onAudioFocusChange return early.
     */
    public void release() {
        focus = AudioFocus.LOSS;
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        context = null;
    }

    /**
     * Indicates the state of audio focus on the device.
     */
    public enum AudioFocus {
        /**
         * we do not have audio focus. but it may requested
         */
        LOSS,
        /**
         * We have audio focus, but we temporarily lost it.
         */
        LOSS_TRANSIENT,
        /**
         * We have audio focus, but we are temporarily required to duck out the volume.
         */
        LOSS_TRANSIENT_CAN_DUCK,
        GAIN
    }

}
