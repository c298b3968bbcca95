/*
 * Simple XML data holder for one genre, with public fields bound by annotation and plain getters
 * that return them unchanged.
 */
package com.nhn.android.music.genre;

import com.nhn.android.music.model.entry.TrackContainer;

import org.simpleframework.xml.Element;

/**
 * One genre entry parsed from XML. Every field is optional, so any of them may be null.
 */
public class GenreInfo implements TrackContainer {

    /**
     * Groups the entries; GenreListAdapter starts a new label row each time this value changes.
     */
    @Element(required = false)
    public String domain;

    /**
     * Kept as the string the response gives; no conversion to a number is done.
     */
    @Element(required = false)
    public String genreId;

    @Element(required = false)
    public String genreName;

    @Element(required = false)
    public String imageUrl;



    /**
     * Returned as parsed, so null when the element was absent.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getGenreId() {
        return this.genreId;
    }

    public String getGenreName() {
        return this.genreName;
    }

}
