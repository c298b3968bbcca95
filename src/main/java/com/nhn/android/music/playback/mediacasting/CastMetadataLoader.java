/*
 * Supplies lyrics and musician photos for a cast session through a MessageListener callback.
 * Lyrics come from LyricCache when it already holds content, and otherwise from a LyricsLoadTask.
 * Photos are gathered by one MusicianPhotoTask per artist into a shared list, which
 * PhotoListCallback hands over once the RequestManager reports completion.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.NonNull;

import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianPhoto;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.RequestManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class CastMetadataLoader {

    /**
     * A cached result is delivered at once, on the caller's thread. On a cache miss nothing is
     * fetched, and the listener is never called, unless the track reports having lyrics.
     */
    static void loadLyrics(Track track, @NonNull MessageListener<Lyrics> listener) {
        ContentResult<Lyrics> result = LyricCache.getInstance().getLyric(track);
        if (result != null && result.hasContent()) {
            listener.onMessage(result.getContent());
        } else {
            if (track.hasLyric()) {
                new LyricsLoadTask(track, listener).execute();
            }
        }
    }

    public static void loadMusicianPhotos(Track track, @NonNull MessageListener<List<MusicianPhoto>> listener) {
        // With no track or no artists, no request is made and the listener is never called.
        if (track == null || track.getArtistCount() < 1) {
            return;
        }
        RequestManager requestManager = RequestManagerFactory.create(RequestType.REQUEST);
        // Every task appends into this one list, and the callback reads it after the batch
        // finishes, so the same instance has to go to both.
        List<MusicianPhoto> list = new ArrayList<>();
        for (Artist artist: track.getArtists()) {
            MusicianPhotoTask task = new MusicianPhotoTask(MusicianType.ARTIST, artist.getId(), list);
            requestManager.add(task);
        }
        PhotoListCallback callback = new PhotoListCallback(listener, list);
        requestManager.setListener(callback);
        requestManager.execute();
    }

}
