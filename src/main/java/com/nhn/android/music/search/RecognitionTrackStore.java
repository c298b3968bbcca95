/*
 * Builder-like store around one MusicSearchTrack: the setters write straight into it,
 * getSearchTrack exposes it live, and build hands out a separate copy.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.model.entry.Track;

/**
 * Collects the parts of a search result as they arrive (recognized names first, then the track
 * looked up by id) and builds the MusicSearchTrack the result screen shows.
 */
public class RecognitionTrackStore {
    /**
     * The one instance every setter writes to; it is never replaced, so getSearchTrack always
     * returns the same object.
     */
    private final MusicSearchTrack searchTrack = new MusicSearchTrack();

    public RecognitionTrackStore() {
        // history starts true, so a store whose setHistory is never called builds results with
        // history set.
        searchTrack.history = true;
    }

    public void setHistory(boolean history) {
        searchTrack.history = history;
    }

    public void setTrack(Track track) {
        searchTrack.track = track;
    }

    public void setTrackName(String trackName) {
        searchTrack.trackName = trackName;
    }

    public void setAlbumName(String albumName) {
        searchTrack.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        searchTrack.artistName = artistName;
    }

    public void setGenreName(String genreName) {
        searchTrack.genreName = genreName;
    }

    public void setReleaseDate(String releaseDate) {
        searchTrack.releaseDate = releaseDate;
    }

    public void setMusicLength(int musicLength) {
        searchTrack.musicLength = musicLength;
    }

    public void setLyric(String lyric) {
        searchTrack.lyric = lyric;
    }

    public void setSearchDate(String searchDate) {
        searchTrack.searchDate = searchDate;
    }

    /**
     * Returns the live instance, not a copy, so later changes made through the setters show up in
     * it.
     */
    public MusicSearchTrack getSearchTrack() {
        return searchTrack;
    }

    /**
     * Returns a copy, so later changes to this store don't reach a result already handed on.
     */
    public MusicSearchTrack build() {
        // A shallow copy: the strings and numbers are copied field by field, but copy.track points
        // to the same Track object as the store.
        MusicSearchTrack copy = new MusicSearchTrack();
        copy.track = searchTrack.track;
        copy.trackName = searchTrack.trackName;
        copy.albumName = searchTrack.albumName;
        copy.artistName = searchTrack.artistName;
        copy.genreName = searchTrack.genreName;
        copy.releaseDate = searchTrack.releaseDate;
        copy.musicLength = searchTrack.musicLength;
        copy.lyric = searchTrack.lyric;
        copy.searchDate = searchTrack.searchDate;
        copy.history = searchTrack.history;
        return copy;
    }
}
