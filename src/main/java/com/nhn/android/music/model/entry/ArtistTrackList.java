/*
 * Pairs an artist with the tracks added for it, in insertion order; duplicates are kept.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 음원 아티스트 페이지
 */
public class ArtistTrackList implements TrackContainer {
    private final Artist artist;

    private List<Track> tracks;

    public ArtistTrackList(Artist artist){
        this.artist = artist;
        this.tracks = new ArrayList<>();
    }

    public void addTrack(Track track) {
        tracks.add(track);
    }

    /**
     * Returns the live list, so changes made through it show up in getTrackCount.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public Artist getArtist() {
        return artist;
    }

}
