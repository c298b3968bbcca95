/*
 * Turns the four local playback broadcasts into PlaybackListener calls for one
 * PlaybackStateBroadcaster. It reads the owner's listener on every delivery, so once unregister
 * clears it, any late broadcast is dropped.
 */
package com.nhn.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackBroadcastReceiver extends BroadcastReceiver {

    final PlaybackStateBroadcaster owner;

    PlaybackBroadcastReceiver(PlaybackStateBroadcaster owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlaybackListener listener = owner.listener;
        if (listener == null) return;

        String action = intent.getAction();
        if ("com.nhn.android.music.intent.action.PLAYBACK_SERVICE_INITIALIZED".equals(action)) {
            listener.onServiceInitialized();
        } else if ("com.nhn.android.music.intent.action.PLAYBACK_SERVICE_DESTROYED".equals(action)) {
            listener.onServiceDestroyed();
        } else if ("com.nhn.android.music.intent.action.TRACK_STATE_CHANGED".equals(action)) {
            // The state travels as a Serializable extra, and a broadcast without it is ignored.
            // The exception type defaults to 0 because the sender adds it only when an exception
            // is present.
            PlaybackState state = (PlaybackState) intent.getSerializableExtra("PLAYBACK_STATE");
            int exceptionType = intent.getIntExtra("PLAYBACK_STATE_EXCEPTION", 0);
            if (state != null) {
                listener.onPlaybackStateChanged(state, exceptionType);
            }
        } else if ("com.nhn.android.music.intent.action.SELECTED_TRACK_DATA_CHANGED".equals(action)) {
            listener.onSelectedTrackDataChanged();
        }
    }
}
