/*
 * Common contract for playback backends. AbstractNaverPlayer forwards its transport controls and
 * status queries through it, and picks the implementation when it is constructed.
 */
package com.nhn.android.music.playback.multitracker;

interface PlaybackEngine {

    void prepare();

    void start();

    void setVolume(float leftVolume);

    void setAudioSessionId(int sessionId);

    boolean setDataSource(String path);

    void pause();

    void release();

    void seekTo(int msec);

    MediaPlayerState getState();

    boolean isPlaybackActive();

    boolean isPaused();

    int getPlaybackPosition();

    int getDuration();

    int getBufferPercent();
}
