/*
 * Implements every PlaybackListener callback as a no-op, so a subclass overrides only the events
 * it needs.
 */
package com.nhn.android.music.playback;

public class PlaybackListenerAdapter implements PlaybackListener {
    @Override
    public void onServiceInitialized() {

    }

    @Override
    public void onServiceDestroyed() {

    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state, int errorCode) {

    }

    @Override
    public void onSelectedTrackDataChanged() {

    }
}
