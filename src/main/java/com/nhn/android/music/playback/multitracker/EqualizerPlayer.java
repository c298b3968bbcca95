/*
 * Wraps a SimpleExoPlayer and keeps the equalizer preset tied to the player's audio session id.
 * Session ids arrive from the AudioEventListener registered in the constructor, and equalizer
 * changes arrive through presetListener on the shared EqualizerAdapter. Both paths call
 * applyPreset or resetEqualizer, which record the applied id in eqPreset. release must run so that
 * presetListener is unregistered.
 */
package com.nhn.android.music.playback.multitracker;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.config.PlaybackConfig;

public class EqualizerPlayer extends ForwardingPlayer {
    EqualizerAdapter settings;
    /**
     * Session id of the last applied preset; 0 means none is applied.
     */
    int eqPreset = 0;
    private PlayerCallback presetListener = new PlayerCallback() {
        @Override
        public void onEqualizerChanged() {
            refreshPreset(settings.isPlaying());
        }
    };

    public EqualizerPlayer(SimpleExoPlayer player) {
        super(player);
        player.addAudioDebugListener(new AudioEventListener(this));
        this.settings = PlaybackControl.getMultiTrackerPlayer();
        settings.addCallback(presetListener);
    }

    private void refreshPreset(boolean playerOn) {

        // getCurrentWindow returns the audio session id, not a window index. The refresh is
        // skipped when there is no session (0) or when that session already carries the preset.
        int current = getCurrentWindow();
        if (current == 0) {
            return;
        } else if (current == eqPreset) {
            return;
        }
        if (playerOn) {
            applyPreset(current);
        } else {
            resetEqualizer();
        }

    }

    @Override
    public void release() {
        super.release();
        settings.removeCallback(presetListener);
    }

    void applyPreset(int prefenceId) {
        // When either check fails nothing changes, and eqPreset keeps its old value.
        if (PlaybackConfig.supportsSeamlessPlayback() && EqualizerPreferences.isEqualizerEnabled()) {
            settings.setPreset(prefenceId);
            eqPreset = prefenceId;
        }
    }

    final void resetEqualizer() {
        settings.reset();
        eqPreset = 0;
    }

}
