package com.nhn.android.music.playback;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.mediacasting.MediaType;
import com.nhn.android.music.playback.multitracker.PlayableType;

/**
 * One playable item. PopularTrackLogger checks isStreaming to decide whether finishing the item
 * counts as a popular-track play.
 */
public interface MediaSource<T> {

    boolean isAvailable();

    MediaType getMediaType();

    String getId();

    String getTitle();

    String getArtistName();

    boolean isStreaming();

    boolean isOffline();

    String getDataSource();

    PlayableType getPlayableType();

    Track getTrack();
}
