package com.nhn.android.music.playback.multitracker;

/**
 * Receives state changes and readiness of a player.
 *
 */
public interface PlayerStateListener {

    void onStateChanged(MediaPlayerState oldState, MediaPlayerState newState);

    /**
     * Sent with the player that became ready.
     */
    void onReady(AbstractNaverPlayer player);
}
