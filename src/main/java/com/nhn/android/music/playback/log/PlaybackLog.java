/*
 * Base for a log tied to one playable item; PlaybackLogManager matches its type and id to the
 * current playback.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.multitracker.PlayableType;

public abstract class PlaybackLog {
    private final PlayableType playableType;
    private final String playableId;

    public PlaybackLog(PlayableType playableType, String playableId) {
        this.playableType = playableType;
        this.playableId = playableId;
    }

    public PlayableType getPlayableType() {
        return playableType;
    }

    public String getPlayableId() {
        return playableId;
    }

    /**
     * 1 is sent on playback start, 2 on trial timeout or completion.
     */
    protected abstract int getLogType();

    public abstract LogSender getSender();
}
