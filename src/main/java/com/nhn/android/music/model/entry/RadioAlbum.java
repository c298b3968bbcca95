/*
 * Simple XML maps the radio album element here. The tags are all lower case, so each field names
 * its tag explicitly, and unknown tags are ignored.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Album entry of a radio track (lower-case tags like the radio track's own).
 */
@Root(name = "album", strict = false)
public class RadioAlbum {

    /**
     * Held as an int, so a missing albumid tag leaves 0, while a missing text tag leaves null.
     */
    @Element(name = "albumid", required = false)
    public int albumId;

    @Element(name = "albumtitle", required = false)
    public String albumTitle;

    @Element(name = "imageurl", required = false)
    public String imageUrl;

    /**
     * Stored as the raw string; no date parsing happens here.
     */
    @Element(name = "releasedate", required = false)
    public String releaseDate;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
