/*
 * Connects one PlaybackListener to playback events sent as in-app broadcasts through
 * LocalBroadcastManager. register installs a fresh PlaybackBroadcastReceiver for four actions, and
 * that receiver reads listener from this object on each delivery. unregister removes the receiver
 * using the context stored by register. The static send methods post the same four actions and
 * each ignores a null context.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class PlaybackStateBroadcaster {
    /**
     * Package-private so PlaybackBroadcastReceiver can read it; while it is null, events are
     * dropped.
     */
    PlaybackListener listener;
    private Context context;
    private boolean registered;
    private PlaybackBroadcastReceiver receiver;

    public PlaybackStateBroadcaster() {
        super();
    }

    public void register(Context context, PlaybackListener listener) {
        if (context == null || listener == null) return;
        // Registering the same listener again is a no-op and keeps the first context. A different
        // listener first undoes the old registration, so at most one receiver is active per
        // instance.
        if (registered && this.listener == listener) return;

        if (registered) {
            unregister();
        }

        receiver = new PlaybackBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nhn.android.music.intent.action.PLAYBACK_SERVICE_INITIALIZED");
        filter.addAction("com.nhn.android.music.intent.action.PLAYBACK_SERVICE_DESTROYED");
        filter.addAction("com.nhn.android.music.intent.action.TRACK_STATE_CHANGED");
        filter.addAction("com.nhn.android.music.intent.action.SELECTED_TRACK_DATA_CHANGED");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        this.context = context;
        this.listener = listener;
        this.registered = true;
    }

    public void unregister() {
        // Does nothing if register never succeeded. Clearing listener also silences the receiver
        // for broadcasts already in flight.
        if (context == null || receiver == null) return;
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }

        context = null;
        listener = null;
        registered = false;
    }

    public static void sendTrackStateChanged(Context context, PlaybackState state, PlaybackStateException exception) {
        if (context == null) return;
        Intent intent = new Intent("com.nhn.android.music.intent.action.TRACK_STATE_CHANGED");
        // PlaybackState goes in as a Serializable extra, matching the cast in
        // PlaybackBroadcastReceiver.
        intent.putExtra("PLAYBACK_STATE", state);
        // Without an exception the extra is left out, and the receiver falls back to 0.
        if (exception != null) {
            intent.putExtra("PLAYBACK_STATE_EXCEPTION", exception.getType());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendSelectedTrackDataChanged(Context context) {
        if (context == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.music.intent.action.SELECTED_TRACK_DATA_CHANGED"));
    }

    public static void sendServiceInitialized(Context context) {
        if (context == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.music.intent.action.PLAYBACK_SERVICE_INITIALIZED"));
    }

    public static void sendServiceDestroyed(Context context) {
        if (context == null) return;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.music.intent.action.PLAYBACK_SERVICE_DESTROYED"));
    }
}
