package com.nhn.android.music.playback;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.mediacasting.MediaType;
import com.nhn.android.music.playback.multitracker.PlayableType;

/**
 * One playable item. PopularTrackLogger checks isPreview to decide whether finishing the item
 * counts as a popular-track play.
 */
public interface MediaSource<T> {

    boolean isActive();

    MediaType getMediaType();

    String getTrackId();

    String getTitle();

    String getArtistName();

    boolean isPreview();

    boolean isCacheable();

    String getCacheKey();

    PlayableType getPlayableType();

    Track getTrack();
}
