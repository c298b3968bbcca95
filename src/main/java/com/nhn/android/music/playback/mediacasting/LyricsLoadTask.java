/*
 * Network request that fetches a track's lyrics through LyricCache's requester and passes them to
 * a MessageListener. On success the response is converted to Lyrics. Only synced lyrics reach the
 * listener; unsynced or null results are dropped without a callback.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.api.parser.LyricsResponse;
import com.nhn.android.music.callback.ResultCallbackWrapper;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.base.NetworkCheckedRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class LyricsLoadTask extends NetworkCheckedRequest {

    final Track track;
    final MessageListener listener;

    LyricsLoadTask(Track track, MessageListener listener) {
        super();
        this.track = track;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // Relies on the cache requester delivering a LyricsResponse as the result object.
        onLyricsResponse((LyricsResponse) result);
    }

    @Override
    protected void request(RequestResultHandler handler) {
        // The request goes through the lyric cache's requester.
        LyricCache.getInstance().requestLyric(track, new ResultCallbackWrapper(handler));
    }

    public void onLyricsResponse(LyricsResponse response) {
        Lyrics lyrics = response.toLyrics();
        if (lyrics != null && lyrics.synced) {
            this.listener.onMessage(lyrics);
        }
    }

}
