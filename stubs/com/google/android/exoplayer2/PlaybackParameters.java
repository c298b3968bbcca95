package com.google.android.exoplayer2;

/** Part of a small replacement of ExoPlayer 2 (not served): playback speed and pitch. */
public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    /**
     * Takes any values, while ExoPlayer rejects a speed or pitch of zero or below.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
