/*
 * Maps one artist element of a radio track with explicit lower-case tag names; unknown tags are
 * ignored.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Artist entry of a radio track's artistList (lower-case tags like the radio track's own).
 */
@Root(name = "artist", strict = false)
public class RadioArtist {

    /**
     * A missing tag leaves 0, the int default.
     */
    @Element(name = "artistid", required = false)
    public int artistId;

    @Element(name = "artistname", required = false)
    public String artistName;

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }
}
