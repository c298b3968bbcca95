/*
 * Simple XML mapping of the prop element of a cloud list entry. Every child is optional and kept
 * as a raw string, so missing ones are null and nothing is parsed or checked here.
 */
package com.nhn.android.music.ndrive.model.datamanager.containers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Properties of a cloud list entry. resourcetype is "collection" for a folder; thumbnail is "Y"
 * when the file has a thumbnail.
 */
@Root(name = "prop", strict = false)
public class Prop {

    @Element(required = false)
    private String resourcetype;

    /**
     * Kept as a string, so an absent number is null rather than 0.
     */
    @Element(required = false)
    private String resourceno;

    /**
     * The count stays text, so callers parse it themselves and must allow for null or non-numeric
     * values.
     */
    @Element(required = false)
    private String subfilecnt;

    @Element(required = false)
    private String thumbnail;

    @Element(required = false)
    private String title;

    @Element(required = false)
    private String artist;

    @Element(required = false)
    private String album;

    public String getResourcetype() {
        return resourcetype;
    }

    public String getResourceno() {
        return resourceno;
    }

    public String getSubfilecnt() {
        return subfilecnt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }
}
