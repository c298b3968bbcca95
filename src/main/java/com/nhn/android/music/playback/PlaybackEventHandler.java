/*
 * Reacts to audio focus changes, headset disconnects, phone call states and media button actions
 * by pausing, stopping, ducking or resuming playback through PlaybackControl. deviceState records
 * why playback was paused (0 normal, 1 call, 2 audio focus, per the Javadoc). setDeviceState also
 * snapshots the headset connection, so a later resume happens only if that connection has not
 * changed since. registerListeners adds the phone listener and requests focus; reset and
 * unregisterPhoneListener undo them, and release also detaches the headset and media button
 * listeners. Every handler except onAction returns early when KeyEventConsumer reports a remote
 * player.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.utils.ActionListener;
import com.nhn.android.music.utils.DelayedCallStateListener;
import com.nhn.android.music.utils.HeadsetMonitor;
import com.nhn.android.music.utils.HeadsetStateListener;
import com.nhn.android.music.utils.MediaButtonHandler;
import com.nhn.android.music.utils.TelephonyHelper;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nelo2.android.NeloLog;

public class PlaybackEventHandler implements CoachMarkQueue, HeadsetStateListener, ActionListener {

    static final String TAG = "c";
    /**
     * Written only through setDeviceState in this class, which keeps headsetConnected in step with
     * it.
     */
    int deviceState = 0;
    private final AudioFocusHelper audioFocusHelper;
    /**
     * Headset connection as of the last setDeviceState call, compared by isDeviceStateUnchanged.
     */
    private boolean headsetConnected;

    private DelayedCallStateListener phoneStateListener;

    public PlaybackEventHandler(Context context) {
        this.audioFocusHelper = new AudioFocusHelper(context, this);
        HeadsetMonitor.getInstance().addListener(this);
        MediaButtonHandler.getInstance().addListener(this);
    }

    public void release() {
        reset();
        HeadsetMonitor.getInstance().removeListener(this);
        MediaButtonHandler.getInstance().removeListener(this);
        audioFocusHelper.release();
    }

    /**
     * 상태 설정
     *
     * @param deviceState : 0 - 정상, 1 - 전화에 의한 정지, 2 - 오디오 포커스에 의한 정지 상태
     */
    public void setDeviceState(int deviceState) {
        PlaybackLog.debug("PlaybackLog", TAG + " setDeviceState() : " + deviceState);
        this.deviceState = deviceState;
        headsetConnected = HeadsetMonitor.getInstance().isConnected();
    }

    /**
     * True when playback was paused for audio focus and the headset connection matches the
     * snapshot. For example, paused with the headset in, then unplugged, gives false, so regaining
     * focus does not resume.
     */
    public boolean isStateTwoActive() {
        return deviceState == 2 && isDeviceStateUnchanged();
    }

    /**
     * 상태 확인
     *
     * @return true : 전화에 의한 정지.
     */
    public boolean isStateOneActive() {
        return deviceState == 1 && isDeviceStateUnchanged();
    }

    public void reset() {
        setDeviceState(0);
        unregisterPhoneListener();
    }

    @Override
    public void onAudioFocusGained(AudioFocusHelper.AudioFocus focus) {
        PlaybackLog.debug("PlaybackLog", TAG + " onGainedAudioFocus() : " + focus + ", state : " + deviceState);

        if (!PlaybackConfig.isAudioFocusEnabled()) {
            return;
        }

        if (KeyEventConsumer.isRemotePlayer()) {
            return;
        }

        switch (focus) {
            // Restores full volume after ducking had set it to 0.2.
            case LOSS_TRANSIENT_CAN_DUCK:
                PlaybackControl.setPlayerVolume(1.0f);
                break;
            // After a full or transient loss, playback resumes only if the focus loss itself
            // caused the pause and the headset is unchanged. togglePlayback is called only while
            // isBuffering is true, and the pause reason is cleared in either case.
            case LOSS_TRANSIENT:
            case LOSS:
                if (isStateTwoActive()) {
                    if (PlaybackControl.isBuffering()) {
                        PlaybackControl.togglePlayback();
                    }
                    setDeviceState(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioFocusLost(boolean canDuck) {
        PlaybackLog.debug("PlaybackLog", TAG + " onLostAudioFocus() : " + canDuck + ", state : " + deviceState);

        if (!PlaybackConfig.isAudioFocusEnabled()) {
            return;
        }

        if (KeyEventConsumer.isRemotePlayer()) {
            return;
        }

        // A prepared player is ducked to 0.2 volume when that is allowed, or else paused and
        // marked state 2 so that regaining focus can resume it. An unprepared player in the
        // playing state is stopped on a non-duckable loss, and nothing is recorded for a resume.
        if (PlaybackControl.isPrepared()) {
            if (canDuck) {
                PlaybackControl.setPlayerVolume(0.2f);
            } else {
                PlaybackControl.pausePlayback();
                setDeviceState(2);
            }
        } else {
            if (PlaybackControl.isPlayingState() && !canDuck) {
                PlaybackControl.stopPlayback();
                NeloLog.warn("MUSIC_PLAYER_STOP", "LOST_AUDIO_FOCUS");
            }
        }
    }

    @Override
    public void onAudioFocusLostTransient() {
        PlaybackLog.debug("PlaybackLog", TAG + " onLostAudioFocusTransient()");

        if (!PlaybackConfig.isAudioFocusEnabled()) {
            return;
        }

        if (KeyEventConsumer.isRemotePlayer()) {
            return;
        }

        // Same as a non-duckable loss in onAudioFocusLost: pause and mark state 2, or stop an
        // unprepared player that is playing.
        if (PlaybackControl.isPrepared()) {
            PlaybackControl.pausePlayback();
            setDeviceState(2);
        } else {
            if (PlaybackControl.isPlayingState()) {
                PlaybackControl.stopPlayback();
                NeloLog.warn("MUSIC_PLAYER_STOP", "LOST_AUDIO_FOCUS_TRANSIENT");
            }
        }
    }

    final boolean isDeviceStateUnchanged() {
        return headsetConnected == HeadsetMonitor.getInstance().isConnected();
    }

    @Override
    public void onAction(String action) {
        PlaybackControl.setPlaybackSource(action);
    }

    @Override
    public void onHeadsetStateChanged(boolean isConnected) {
        if (KeyEventConsumer.isRemotePlayer()) {
            return;
        }

        // Only disconnects are handled. The pause reason is reset to 0, so a later focus gain or
        // call end will not resume playback.
        if (!isConnected) {
            if (PlaybackControl.isPrepared()) {
                PlaybackControl.pausePlayback();
                setDeviceState(0);
            } else {
                if (PlaybackControl.isPlayingState()) {
                    PlaybackControl.stopPlayback();
                    NeloLog.warn("MUSIC_PLAYER_STOP", "HEADSET_CHANGED");
                }
            }
        }
    }


    private DelayedCallStateListener createPhoneStateListener() {

        // Does nothing while play-during-calls is enabled.
        return new DelayedCallStateListener() {

            @Override
            public void dispatchCallState(int state, String ignored) {
                if (PlaybackConfig.isPlayDuringCallEnabled()) {
                    return;
                }

                if (KeyEventConsumer.isRemotePlayer()) {
                    return;
                }

                PlaybackLog.debug("PlaybackLog", TAG + " onPhoneCallStateChanged() : " + state + ":" + deviceState);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing and an active call both pause a prepared player and mark state 1, so
                    // the end of the call can resume it.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (PlaybackControl.isPrepared()) {
                            PlaybackControl.pausePlayback();
                            setDeviceState(1);
                        } else {
                            if (PlaybackControl.isPlayingState()) {
                                PlaybackControl.stopPlayback();
                                NeloLog.warn("MUSIC_PLAYER_STOP", "CALL_STATE_CHANGED");
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // canRetryPlayback is false only when the headset was connected at the
                        // pause and is disconnected now. A headset plugged in during the call, or
                        // no change at all, allows the resume.
                        if (isStateOneActive()) {
                            boolean canRetryPlayback = HeadsetMonitor.getInstance().isConnected() || isDeviceStateUnchanged();
                            if (canRetryPlayback) {
                                if (PlaybackControl.isBuffering()) {
                                    PlaybackControl.togglePlayback();
                                }
                            }
                            setDeviceState(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Hands the current listener to TelephonyHelper.listenPhoneState, then clears the field so the
     * next registerListeners call creates a new one. Focus is abandoned only when audio focus
     * handling is enabled.
     */
    public void unregisterPhoneListener() {
        if (phoneStateListener != null) {
            TelephonyHelper.listenPhoneState((PhoneStateListener) phoneStateListener);
        }

        phoneStateListener = null;

        if (!PlaybackConfig.isAudioFocusEnabled()) {
            return;
        }

        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }
    }

    public void registerListeners() {
        // Runs on every start of playback; one phone listener is kept until unregisterPhoneListener.
        if (KeyEventConsumer.isLocalPlayer() && phoneStateListener == null) {
            phoneStateListener = createPhoneStateListener();
            TelephonyHelper.listenOnMainThread(phoneStateListener);
        }

        if (!PlaybackConfig.isAudioFocusEnabled()) {
            return;
        }

        // Clears any pause reason before requesting focus, so a stale state 1 or 2 cannot trigger
        // a resume later.
        setDeviceState(0);
        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus();
        }
    }

}
