/*
 * Mutable staging area for Album fields, either empty or seeded from an existing Album by the copy
 * constructor, then turned into a new Album by build, which reads the package-private fields
 * directly. Several setters are aliases that forward to one field, and the artist methods keep
 * artistTotalCount equal to the list size.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;

/**
 * Chainable builder for Album. buildUpon copies an album's fields, so a built copy can be changed
 * without touching the original (the artists list is copied too).
 */
public class AlbumBuilder {

    int id;
    String title;
    String imageUrl;
    String releaseDate;
    /**
     * Starts as an empty list so addArtist works without a prior set call.
     */
    ArrayList<Artist> artists = new ArrayList<>();
    boolean isHqs;
    boolean isPlugAlbum;
    int artistTotalCount;
    int trackTotalCount;
    boolean isAlbumAODD;
    String serviceStatusMsg;
    String genreName;
    String albumImg;
    String albumReleaseDate;
    boolean isAdult;
    String genreNameList;

    public AlbumBuilder() {
    }

    public AlbumBuilder(Album album) {
        id = album.id;
        title = album.title;
        imageUrl = album.imageUrl;
        releaseDate = album.releaseDate;
        // A null artist list on the source keeps the empty default; otherwise the list is copied,
        // so adding here leaves the source album's list alone, though the Artist objects
        // themselves are shared.
        if (album.getArtists() != null) {
            artists = new ArrayList<>(album.getArtists());
        }
        isHqs = album.isHqs;
        isPlugAlbum = album.isPlugAlbum;
        // Copied as stored, even if it differs from the copied list's size; only addArtist or
        // setArtist recompute it.
        artistTotalCount = album.artistTotalCount;
        trackTotalCount = album.trackTotalCount;
        isAlbumAODD = album.isAlbumAODD;
        serviceStatusMsg = album.serviceStatusMsg;
        genreName = album.genreName;
        albumImg = album.albumImg;
        albumReleaseDate = album.albumReleaseDate;
        isAdult = album.isAdult;
        genreNameList = album.genreNameList;
    }

    public AlbumBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public AlbumBuilder setAlbumId(int id) {
        return setId(id);
    }

    public AlbumBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlbumBuilder setAlbumTitle(String title) {
        return setTitle(title);
    }

    public AlbumBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public AlbumBuilder setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
        return this;
    }

    public AlbumBuilder setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
        return this;
    }

    public AlbumBuilder setAlbumReleaseDate(String albumReleaseDate) {
        this.albumReleaseDate = albumReleaseDate;
        return this;
    }

    public AlbumBuilder setGenreNameList(String genreNameList) {
        this.genreNameList = genreNameList;
        return this;
    }

    public AlbumBuilder setHqs(boolean isHqs) {
        this.isHqs = isHqs;
        return this;
    }

    public AlbumBuilder setPlugAlbum(boolean isPlugAlbum) {
        this.isPlugAlbum = isPlugAlbum;
        return this;
    }

    public AlbumBuilder addArtist(Artist artist) {
        artists.add(artist);
        // The count follows the list: a builder seeded with two artists gives 3 after one add,
        // overwriting any copied total.
        artistTotalCount = artists.size();
        return this;
    }

    /**
     * Replaces the artists with the single given one.
     */
    public AlbumBuilder setArtist(Artist artist) {
        // A new list is made rather than clearing the old one, so the count ends at 1 after the
        // add.
        artists = new ArrayList<>();
        return addArtist(artist);
    }

    public Album build() {
        // Each call builds a new Album from the current fields, so one builder can produce several
        // albums.
        return new Album(this);
    }
}
