package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.model.entry.NewArtist;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Artist page with a total count and the artists on this page.
 */
@Root
public class ArtistListResponse$Result {
    /**
     * Stays 0 when the element is missing.
     */
    @Element(required = false)
    private int artistTotalCount;

    @ElementList(required = false)
    private List<NewArtist> artists;

    public int getArtistTotalCount() {
        return artistTotalCount;
    }

    /**
     * Returns a new empty list when none was parsed, so additions to it are lost.
     */
    public List<NewArtist> getArtists() {
        return artists != null ? artists : new ArrayList<NewArtist>();
    }
}
