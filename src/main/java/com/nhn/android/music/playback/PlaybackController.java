package com.nhn.android.music.playback;

import android.support.annotation.Nullable;

import com.nhn.android.music.playback.multitracker.EqualizerAdapter;

/**
 * Contract for one playback backend over a MediaSource type T. It covers loading, transport,
 * volume, seeking and buffering state. Events go to whatever listener setEventListener last
 * received.
 */
public interface PlaybackController<T extends MediaSource> extends PlaybackStatus {
    @Override
    T getPlaybackItem();

    void play(T source, PreparedListener listener);

    void setEventListener(PlaybackControllerListener listener);

    void playNext();

    void release();

    void start();

    void pause();

    PlaybackState getPlaybackState();

    int getVolume();

    int getMaxVolume();

    boolean increaseVolume();

    boolean decreaseVolume();

    boolean isBuffering();

    void seekTo(int msec);

    void stop(boolean endPlayback);

    void setVolume(float volume);

    boolean isReady();

    /**
     * Returns null when the backend has no equalizer.
     */
    @Nullable
    EqualizerAdapter getEqualizer();

    void setAudioVolume(int volume);
}
