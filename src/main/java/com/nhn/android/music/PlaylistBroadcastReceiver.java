/*
 * Turns the broadcasts that PlaylistChangeObserver registers for into calls on that observer's
 * PlaylistChangeListener. The callback is chosen by intent action and, for playlist changes, by an
 * integer event extra.
 */
package com.nhn.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaylistBroadcastReceiver extends BroadcastReceiver {

    final PlaylistChangeObserver owner;

    PlaylistBroadcastReceiver(PlaylistChangeObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The listener is read from the owner on every broadcast. Once unregister sets it to null,
        // later deliveries are dropped.
        if (owner.listener == null) {
            return;
        }
        final String action = intent.getAction();
        if ("com.nhn.android.music.intent.action.PLAYLIST_CHANGED".equals(action)) {
            // A missing extra gives -1, which matches no case, so no callback runs. Codes 205 and
            // 210 both lead to onPlaylistCleared, and any other code is ignored.
            final int event = intent.getIntExtra("PLAYLIST_EVENT", -1);
            switch (event) {
                case 201:
                    owner.listener.onPlaylistTrackAdded();
                    break;
                case 204:
                    owner.listener.onPlaylistTrackRemoved();
                    break;
                case 205:
                case 210:
                    owner.listener.onPlaylistCleared();
                    break;
                case 206:
                    owner.listener.onPlaylistReordered();
                    break;
                case 209:
                    owner.listener.onPlaylistUpdated();
                    break;
            }
        } else if ("com.nhn.android.music.intent.action.CHANNEL_TYPE_CHANGED".equals(action)) {
            // The other actions carry no extra and map one to one onto listener methods. An action
            // not listed here does nothing.
            owner.listener.onChannelTypeChanged();
        } else if ("com.nhn.android.music.intent.action.CHANNEL_FOCUS_CHANGED".equals(action)) {
            owner.listener.onChannelFocusChanged();
        } else if ("com.nhn.android.music.intent.action.PLAYLIST_FILTER_ITEMS_CHANGE".equals(action)) {
            owner.listener.onPlaylistFilterChanged();
        } else if ("com.nhn.android.music.intent.action.CHANNEL_INITIALIZED".equals(action)) {
            owner.listener.onChannelInitialized();
        }
    }

}
