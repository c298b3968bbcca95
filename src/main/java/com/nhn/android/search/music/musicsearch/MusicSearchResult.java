/*
 * Value holder filled once from a SongInfo; callers read its public fields directly.
 */
package com.nhn.android.search.music.musicsearch;

/**
 * The recognised song taken from a parsed SongInfo. trackName, albumName and artistName hold the
 * same values as title, album and artist.
 */
public class MusicSearchResult {
    public String trackId;
    public String title;
    public String album;
    public String artist;
    public String trackName;
    public String albumName;
    public String artistName;
    public String relDate;
    public int musicLength;
    public String lyrics;

    /**
     * songInfo must not be null; its fields are assigned as they are, so null fields stay null
     * here.
     */
    public MusicSearchResult(SongInfo songInfo) {
        trackId = songInfo.trackId;
        title = songInfo.title;
        album = songInfo.album;
        artist = songInfo.artist;
        trackName = title;
        albumName = album;
        artistName = artist;
        relDate = songInfo.relDate;
        musicLength = songInfo.musicLength;
        lyrics = songInfo.lyrics;
    }
}
