/*
 * Connects the preview player to Android audio focus. requestFocus and abandonFocus call the
 * AudioManager and record the outcome in focusState. The system's focus-change callback then
 * pauses, resumes or ducks the player. Both paths share focusState, which stays null until
 * requestFocus runs, and the callback reads it to choose between resuming and restoring volume.
 */
package com.nhn.android.music.musicpreview.player.audiofocus;

import android.content.Context;
import android.media.AudioManager;

import com.nhn.android.music.musicpreview.player.PreviewPlayerControl;
import com.nhn.android.music.utils.ResourceUtils;

public class SystemAudioFocus implements AudioManager.OnAudioFocusChangeListener, AudioFocus {

    private PreviewPlayerControl player;

    /**
     * Last known focus state; onAudioFocusChange reads it to decide how to recover when focus
     * comes back.
     */
    private AudioFocusState focusState;

    SystemAudioFocus(PreviewPlayerControl player) {
        this.player = player;
    }

    @Override
    public void requestFocus() {
        AudioManager audioManager = (AudioManager) ResourceUtils.getAppContext().
                getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager yields 0, which is not AUDIOFOCUS_REQUEST_GRANTED, so the state
        // becomes NO_FOCUS.
        int result = audioManager != null ? audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) : 0;
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = AudioFocusState.FOCUSED;
        } else {
            focusState = AudioFocusState.NO_FOCUS;
        }
    }

    @Override
    public void abandonFocus() {
        AudioManager audioManager = (AudioManager) ResourceUtils.getAppContext().
                getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager != null ? audioManager.abandonAudioFocus(this) : 0;
        // If abandoning is not granted, the previous state is kept.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = AudioFocusState.NO_FOCUS;
        }
    }

    @Override
    public AudioFocusState getFocusState() {
        return focusState;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // After a duck, only the volume is restored. After a pause, or from the initial
                // null state, playback resumes. When already focused, the player is left alone.
                // For example, LOSS_TRANSIENT pauses and a following GAIN resumes.
                if (focusState == AudioFocusState.NO_FOCUS_CAN_DUCK) {
                    player.setVolume(1.0f);
                } else if (focusState != AudioFocusState.FOCUSED) {
                    player.resume();
                }
                focusState = AudioFocusState.FOCUSED;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                focusState = AudioFocusState.NO_FOCUS;
                player.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                focusState = AudioFocusState.NO_FOCUS_TRANSIENT;
                player.pause();
                break;
            // Ducking lowers the volume to 0.2 instead of pausing; any other focusChange value
            // falls through the switch and is ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                focusState = AudioFocusState.NO_FOCUS_CAN_DUCK;
                player.setVolume(0.2f);
                break;
        }
    }

}
