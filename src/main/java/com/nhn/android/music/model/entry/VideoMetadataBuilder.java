/*
 * Collects video fields through chained setters and passes itself to the VideoMetadata constructor
 * in build. Only the id has conversion logic: it can be set as an int or parsed from a string, and
 * whichever setId call comes last wins. Other fields are stored as given; unset booleans are false
 * and unset references null.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import com.nhn.android.music.playback.multitracker.PlayableType;

public class VideoMetadataBuilder {
    PlayableType playableType;
    int id;
    String title;
    String artist;
    String album;
    String imageUrl;
    String genre;
    String url;
    String date;
    boolean isHd;
    boolean isLive;
    boolean isExplicit;
    boolean isPlayable;

    public VideoMetadataBuilder setPlayableType(PlayableType playableType) {
        this.playableType = playableType;
        return this;
    }

    public VideoMetadataBuilder setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Parses only non-empty strings made entirely of digits; anything else becomes 0. Examples:
     * "42" gives 42, while "4a", "-5" and null give 0. A digit string beyond int range, such as
     * "3000000000", makes parseInt throw NumberFormatException.
     */
    public VideoMetadataBuilder setId(String id) {
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            this.id = Integer.parseInt(id);
        } else {
            this.id = 0;
        }
        return this;
    }

    public VideoMetadataBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoMetadataBuilder setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public VideoMetadataBuilder setAlbum(String album) {
        this.album = album;
        return this;
    }

    public VideoMetadataBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public VideoMetadataBuilder setGenre(String genre) {
        this.genre = genre;
        return this;
    }

    public VideoMetadataBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public VideoMetadataBuilder setDate(String date) {
        this.date = date;
        return this;
    }

    public VideoMetadataBuilder setHd(boolean isHd) {
        this.isHd = isHd;
        return this;
    }

    public VideoMetadataBuilder setLive(boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    public VideoMetadataBuilder setExplicit(boolean isExplicit) {
        this.isExplicit = isExplicit;
        return this;
    }

    public VideoMetadataBuilder setPlayable(boolean isPlayable) {
        this.isPlayable = isPlayable;
        return this;
    }

    /**
     * Each call builds a new VideoMetadata from the current field values.
     */
    public VideoMetadata build() {
        return new VideoMetadata(this);
    }
}
