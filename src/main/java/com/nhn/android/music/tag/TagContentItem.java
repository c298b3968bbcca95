/*
 * Simple XML binding with a non-strict root; getTrack returns null whenever the optional track
 * element is absent from the response.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.model.entry.Track;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The item a tag content points at; a track may be missing when the item was removed.
 */
@Root(strict = false)
public class TagContentItem {
    @Element(required = false)
    private Track track;

    public Track getTrack() {
        return track;
    }
}
