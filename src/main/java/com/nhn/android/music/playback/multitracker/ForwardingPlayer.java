/*
 * Implements ExoPlayer by passing each call straight to a wrapped SimpleExoPlayer and returning
 * its result. A subclass can then override only what it needs, as EqualizerPlayer does with
 * release, and wrap extra behavior around the delegate. It also exposes calls outside the
 * ExoPlayer interface: setAudioAttributes, setVolume and getCurrentWindow. It holds no state
 * besides the wrapped player.
 */
package com.nhn.android.music.playback.multitracker;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Timeline;

public class ForwardingPlayer implements ExoPlayer {
    /**
     * Set once in the constructor and used without null checks, so the player passed in must not
     * be null.
     */
    private SimpleExoPlayer player;

    public ForwardingPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * Returns the audio session id, not a window index; getCurrentWindowIndex gives the index.
     * EqualizerPlayer uses this value as its preset key.
     */
    public int getCurrentWindow() {
        return player.getAudioSessionId();
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        player.setAudioAttributes(audioAttributes);
    }

    public void setVolume(float audioVolume) {
        player.setVolume(audioVolume);
    }

    @Override
    public void addListener(Player.EventListener listener) {
        player.addListener(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        player.removeListener(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        player.prepare(mediaSource);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
    }

    /**
     * Subclasses overriding release must call this so the wrapped player's resources are freed.
     */
    @Override
    public void release() {
        player.release();
    }

    @Override
    public void sendMessages(ExoPlayer.ExoPlayerMessage... messages) {
        player.sendMessages(messages);
    }

    @Override
    public void blockingSendMessages(ExoPlayer.ExoPlayerMessage... messages) {
        player.blockingSendMessages(messages);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    @Override
    public int getCurrentWindowIndex() {
        return player.getCurrentWindowIndex();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }
}
