/*
 * Focus implementation that ignores requests and always reports FOCUSED, so callers act as if
 * playback is always allowed.
 */
package com.nhn.android.music.musicpreview.player.audiofocus;

public class NoOpAudioFocus implements AudioFocus {

    NoOpAudioFocus() {
    }

    @Override
    public AudioFocusState getFocusState() {
        return AudioFocusState.FOCUSED;
    }

    @Override
    public void requestFocus() {
        // no OP
    }

    @Override
    public void abandonFocus() {
        // no OP
    }

}
