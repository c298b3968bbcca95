/*
 * Holds an album plus the tracks added for it, in insertion order; getTracks returns the same list
 * that addTrack appends to, so getTrackCount always matches that list.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Album 음원 리스트
 */
public class AlbumTrackList implements TrackContainer {
    private final Album album;
    private List<Track> tracks;

    public AlbumTrackList(Album album){
        this.album = album;
        this.tracks = new ArrayList<>();
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public Album getAlbum() {
        return album;
    }

}
