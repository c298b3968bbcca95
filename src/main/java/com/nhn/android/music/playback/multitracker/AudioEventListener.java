/*
 * Relays audio renderer events from a SimpleExoPlayer to an EqualizerPlayer. A reported audio
 * session id applies the equalizer preset for that session, and disabling the renderer resets the
 * equalizer. The other callbacks do nothing.
 */
package com.nhn.android.music.playback.multitracker;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

class AudioEventListener implements AudioRendererEventListener {
    final EqualizerPlayer player;

    AudioEventListener(EqualizerPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {

    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        // A session id of 0 is skipped, so no preset is applied until a real session exists.
        if (audioSessionId != 0) {
            player.applyPreset(audioSessionId);
        }
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        // eqPreset is 0 when nothing has been applied, so the reset runs only after applyPreset
        // stored a session id.
        if (player.eqPreset != 0) {
            player.resetEqualizer();
        }
    }
}
