/*
 * Adds registering, cancelling by item and clearing to the playback events that send registered
 * logs.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.multitracker.PlayableType;

public interface PlaybackLogRegistry extends PlaybackEventListener {

    void register(PlaybackLog log);

    public void cancel(PlayableType playableType, String id);

    public void clearAll();
}
