/*
 * Plain holder of a track's descriptive fields, URLs, musician and rank references, flags and
 * track number, with no logic.
 */
package com.nhn.android.music.model.entry;

public class TrackMetadata {
    int id;
    String title;
    String subtitle;
    String artistName;
    String albumName;
    String imageUrl;
    String genre;
    int duration;
    String releaseDate;
    String description;
    String streamUrl;
    String downloadUrl;
    String lyricsUrl;
    String shareUrl;
    String thumbnail;

    Musician musician;
    Rank rank;

    boolean isTitle;
    boolean isAdult;
    boolean isLive;
    boolean isExplicit;

    int trackNumber;
}
