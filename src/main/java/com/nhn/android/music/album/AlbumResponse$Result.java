package com.nhn.android.music.album;

import com.nhn.android.music.model.entry.Album;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The album element is optional, so getAlbum may return null.
 */
@Root
public class AlbumResponse$Result {
    @Element(required = false)
    private Album album;

    public Album getAlbum() {
        return album;
    }
}
