package com.nhn.android.music.playback;

import com.nhn.android.music.playback.log.PlaybackLog;

/**
 * Called once a source handed to play is ready; log entries may be zero or more.
 */
public interface PreparedListener {
    void onPrepared(PlaybackStatus manager, PlaybackLog... log);
}
