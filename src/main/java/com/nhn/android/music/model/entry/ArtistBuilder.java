/*
 * Collects Artist fields, optionally seeded from an existing Artist, and passes itself to Artist's
 * constructor in build. Many setters are aliases forwarding to one field, and setArtistGenres
 * turns a comma separated string into a list of trimmed, non-empty names.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Chainable builder for Artist; buildUpon starts from an artist's fields (genres copied).
 */
public class ArtistBuilder {

    int id;
    String name;
    int trackCount;
    int albumCount;
    int relationCount;
    String debutDate;
    String nationality;
    String gender;
    boolean isGroup;
    /**
     * Never null inside the builder: both the copy constructor and setArtistGenres replace it only
     * with a new list.
     */
    ArrayList<String> genres = new ArrayList<String>();
    String imgLink;

    public ArtistBuilder() {
    }

    public ArtistBuilder(Artist artist) {
        id = artist.id;
        name = artist.name;
        trackCount = artist.trackCount;
        albumCount = artist.albumCount;
        // The relation count comes through a getter, unlike the other fields, which are read
        // directly.
        relationCount = artist.getRelationCount();
        debutDate = artist.debutDate;
        nationality = artist.nationality;
        gender = artist.gender;
        isGroup = artist.isGroup;
        // Copies the genre list so edits made here do not reach the source artist; a null list
        // keeps the empty default.
        if (artist.genres != null) {
            genres = new ArrayList<String>(artist.genres);
        }
        imgLink = artist.imgLink;
    }

    public ArtistBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public ArtistBuilder setArtistId(int id) {
        return setId(id);
    }

    public ArtistBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ArtistBuilder setArtistName(String name) {
        return setName(name);
    }

    public ArtistBuilder setArtistsName(String name) {
        return setName(name);
    }

    public ArtistBuilder setTrackCount(int trackCount) {
        this.trackCount = trackCount;
        return this;
    }

    public ArtistBuilder setArtistTrackCount(int trackCount) {
        return setTrackCount(trackCount);
    }

    public ArtistBuilder setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
        return this;
    }

    public ArtistBuilder setArtistAlbumCount(int albumCount) {
        return setAlbumCount(albumCount);
    }

    public ArtistBuilder setArtistRelationCount(int relationCount) {
        this.relationCount = relationCount;
        return this;
    }

    public ArtistBuilder setArtistDebutDate(String debutDate) {
        this.debutDate = debutDate;
        return this;
    }

    public ArtistBuilder setArtistNationality(String nationality) {
        this.nationality = nationality;
        return this;
    }

    public ArtistBuilder setArtistGender(String gender) {
        this.gender = gender;
        return this;
    }

    public ArtistBuilder setGroup(boolean isGroup) {
        this.isGroup = isGroup;
        return this;
    }

    /**
     * Takes the genres as one comma separated text, e.g. "Rock, Pop" gives [Rock, Pop].
     */
    public ArtistBuilder setArtistGenres(String genres) {
        // Replaces rather than appends: earlier genres, copied ones included, are dropped, and a
        // null or empty argument leaves an empty list.
        this.genres = new ArrayList<String>();
        if (!TextUtils.isEmpty(genres)) {
            for (String genre : genres.split(",")) {
                // Skips blank pieces: "Rock,,Pop, " yields [Rock, Pop], since the split leaves
                // empty and whitespace-only parts that trim to nothing.
                if (!TextUtils.isEmpty(genre.trim())) {
                    this.genres.add(genre.trim());
                }
            }
        }
        return this;
    }

    public ArtistBuilder setImageLink(String imgLink) {
        this.imgLink = imgLink;
        return this;
    }

    /**
     * Another alias of setImageLink; it and setImageUrl both write imgLink.
     */
    public ArtistBuilder setArtistImg(String imgLink) {
        return setImageLink(imgLink);
    }

    public ArtistBuilder setImageUrl(String imgLink) {
        return setImageLink(imgLink);
    }

    public Artist build() {
        // Builds a new Artist from the current fields on each call.
        return new Artist(this);
    }
}
