package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.model.entry.Album;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Album page with a total count and the albums on this page.
 */
@Root
public class AlbumListResponse$Result {
    /**
     * Stays 0 when the element is missing.
     */
    @Element(required = false)
    private int albumTotalCount;

    @ElementList(required = false)
    private List<Album> albums;

    public int getAlbumTotalCount() {
        return albumTotalCount;
    }

    /**
     * Returns a new empty list when none was parsed, so items added to it are not kept.
     */
    public List<Album> getAlbums() {
        return albums != null ? albums : new ArrayList<Album>();
    }
}
