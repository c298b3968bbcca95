package com.nhn.android.music.playback.multitracker;

interface PlayerEventListener {

    void onStateChanged(AbstractNaverPlayer player, MediaPlayerState oldState, MediaPlayerState newState);

    /**
     * Its return value is what the player's checkIllegalDuration() returns for that error.
     */
    boolean onError(AbstractNaverPlayer player, int extra, String cause);

}
