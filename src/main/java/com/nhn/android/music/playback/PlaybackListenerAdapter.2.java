package com.nhn.android.music.playback;

/**
 * No-op PlaybackListener. Subclass it and override only the callbacks you need.
 */
public class PlaybackListenerAdapter implements PlaybackListener {
    @Override
    public void onServiceInitialized() {

    }

    @Override
    public void onServiceDestroyed() {

    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState, int width) {

    }

    @Override
    public void onSelectedTrackDataChanged() {

    }
}
