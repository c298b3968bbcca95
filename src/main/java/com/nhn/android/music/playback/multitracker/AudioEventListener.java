package com.nhn.android.music.playback.multitracker;

import com.google.android.exoplayer2.Format;

/**
 * Audio events from the player: a session id applies a preset and the other event clears the
 * equalizer.
 */
class AudioEventListener implements com.google.android.exoplayer2.audio.f {
    final EqualizerPlayer player;

    AudioEventListener(EqualizerPlayer player) {
        this.player = player;
    }

    @Override
    public void c(com.google.android.exoplayer2.a.e counters) {

    }

    @Override
    public void a(int audioSessionId) {
        // A session id of 0 is ignored.
        if (audioSessionId != 0) {
            player.applyPreset(audioSessionId);
        }
    }

    @Override
    public void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void b(Format format) {

    }

    @Override
    public void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void d(com.google.android.exoplayer2.a.e counters) {
        // Only resets when a preset was applied earlier.
        if (player.eqPreset != 0) {
            player.resetEqualizer();
        }
    }
}
