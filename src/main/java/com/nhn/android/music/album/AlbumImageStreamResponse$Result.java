package com.nhn.android.music.album;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Both elements are optional; a missing count reads as 0 and a missing list as null.
 */
@Root
public class AlbumImageStreamResponse$Result {

    @Element(required = false)
    private int albumImageStreamTotalCount;

    @ElementList(required = false)
    private List<String> albumImageStreams;

    public int getAlbumImageStreamTotalCount() {
        return albumImageStreamTotalCount;
    }

    public List<String> getAlbumImageStreams() {
        return albumImageStreams;
    }
}
