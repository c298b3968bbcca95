/*
 * Receives the result of a musician league play log request and only writes a debug line on
 * success or an error line on failure. Nothing is retried, and the request object is not read.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.PlaybackRequest;
import com.nhn.android.music.playback.PlaybackRequestCallback;
import com.nhn.android.music.utils.Logger2;

class MusicianLeagueLogCallback implements PlaybackRequestCallback {
    final MusicianLeagueLogSender sender;

    MusicianLeagueLogCallback(MusicianLeagueLogSender sender) {
        this.sender = sender;
    }

    @Override
    public void onSuccess(PlaybackRequest request) {
        Logger2.debug(MusicianLeagueLogSender.TAG, "### sendMusicianLeagueContentPlayLog.onListCompleted()");
    }

    @Override
    public void onFailure(PlaybackRequest request) {
        Logger2.error(MusicianLeagueLogSender.TAG, "### sendMusicianLeagueContentPlayLog.onListFailed()");
    }
}
