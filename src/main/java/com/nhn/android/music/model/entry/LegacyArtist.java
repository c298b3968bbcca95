/*
 * Maps an artist XML element to fields through Simple XML annotations; every element is optional,
 * so missing ones keep Java defaults (0, false, null), and the artistId element fills id.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "artist")
public class LegacyArtist {
    @Element(name = "artistId", required = false)
    private int id;
    @Element(required = false)
    private String artistName;
    @Element(required = false)
    private String artistImg;
    @Element(required = false)
    private boolean isGroup;
    @Element(required = false)
    private int artistTrackCount;
    @Element(required = false)
    private int artistAlbumCount;

    public int getId() {
        return this.id;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistImg() {
        return artistImg;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    /**
     * The track and album counts are read only here, to build a debug text.
     */
    public String toString() {
        return new StringBuffer("LegacyArtist{").append("id=").append(id).append(", artistName='").append(artistName).append('\'').append(", artistTrackCount=").append(artistTrackCount).append(", artistAlbumCount=")
                .append(artistAlbumCount).append(", isGroup=").append(isGroup).append(", artistImg='").append(artistImg).append('\'').append('}').toString();
    }
}
