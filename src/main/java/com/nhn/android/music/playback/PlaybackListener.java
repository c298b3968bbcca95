/*
 * Callbacks for service start and stop, playback state changes and selected-track data changes,
 * delivered by PlaybackBroadcastReceiver.
 */
package com.nhn.android.music.playback;

public interface PlaybackListener {
    void onServiceInitialized();

    void onServiceDestroyed();

    void onPlaybackStateChanged(PlaybackState state, int exceptionType);

    void onSelectedTrackDataChanged();
}
