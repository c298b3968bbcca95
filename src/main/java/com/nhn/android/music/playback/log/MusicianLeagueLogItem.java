/*
 * Play log entry for musician league content; it holds the league id next to the playable id and
 * routes itself to one sender.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.multitracker.PlayableType;

public class MusicianLeagueLogItem extends PlaybackLog {

    /**
     * Static, so every item returns this same MusicianLeagueLogSender instance.
     */
    private static MusicianLeagueLogSender sender = new MusicianLeagueLogSender();
    private final String leagueId;

    public MusicianLeagueLogItem(String playableId, String leagueId) {
        super(PlayableType.MUSICIAN_LEAGUE, playableId);
        this.leagueId = leagueId;
    }

    public String getLeagueId() {
        return leagueId;
    }

    @Override
    public LogSender getSender() {
        return sender;
    }

    @Override
    protected int getLogType() {
        return 1;
    }
}
