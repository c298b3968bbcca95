/*
 * A PlaybackController that does nothing and holds no state. Each control method ignores its
 * arguments and has no side effects. Each query returns a fixed value: zero, false, null, or an
 * unset enum constant, with getMaxVolume as the one -1. Callers get the same answers no matter
 * what was called before.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.PlayableType;

class IdlePlayer implements PlaybackController {

    @Override
    public void replay() {

    }

    @Override
    public void setAudioVolume(int audioVolume) {

    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getPlaybackPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public boolean checkIllegalDuration() {
        return false;
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void seekTo(int msec) {

    }

    @Override
    public void play(MediaSource playItem, PreparedListener listener) {
    }

    @Override
    public void setEventListener(PlaybackControllerListener eventListener) {
    }

    @Override
    public void stop(boolean endPlayback) {
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {

    }

    @Override
    public int getVolume() {
        return 0;
    }

    /**
     * Returns -1, unlike the other int getters here, which return 0.
     */
    @Override
    public int getMaxVolume() {
        return -1;
    }

    @Override
    public boolean increaseVolume() {
        return false;
    }

    @Override
    public boolean decreaseVolume() {
        return false;
    }

    /**
     * There is nothing to free, so release can be called any number of times with no effect.
     */
    @Override
    public void release() {

    }

    @Override
    public void playNext() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    @Override
    public EqualizerAdapter getEqualizer() {
        // Equalizer, track and item are all null here, so callers must check them before use.
        return null;
    }

    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public boolean isPlaybackActive() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isReplayable() {
        return false;
    }

    @Override
    public MediaSource getPlaybackItem() {
        return null;
    }

    @Override
    public PlaybackState getPlaybackState() {
        // PlaybackStateHelper.getStateCode has no case for NOT_INIT, so this state maps to
        // PlaybackStateCompat.STATE_NONE.
        return PlaybackState.NOT_INIT;
    }

    @Override
    public PlayableType getPlayableType() {
        // UNSPECIFIED rather than any concrete network or local type, since no item is ever
        // loaded.
        return PlayableType.UNSPECIFIED;
    }

    @Override
    public StreamingBitrate getStreamingBitrate() {
        // BITRATE_UNDEFINED, as no stream is ever opened.
        return StreamingBitrate.BITRATE_UNDEFINED;
    }
}
