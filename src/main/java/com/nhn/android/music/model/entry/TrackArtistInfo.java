/*
 * Holds a track's artist-related details and exposes its artists as a list.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;
import java.util.List;

public class TrackArtistInfo {
    String name;
    String thumbnail;
    String releaseDate;
    String description;
    String genre;
    boolean hasLyrics;
    String lyricsUrl;
    String shareUrl;
    int trackNumber;
    boolean isTitle;
    String imageUrl;

    StringBuilder textBuilder;
    private ArtistList artistList;

    /**
     * Returns a fresh empty list when artistList is absent, so anything added to it is lost;
     * otherwise returns the held list itself.
     */
    public List<Artist> getArtists() {
        if (artistList == null) {
            return new ArrayList<>();
        }

        return artistList.artistList;
    }
}
