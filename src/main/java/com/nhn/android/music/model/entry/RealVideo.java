/*
 * Extends NewVideo with an optional track element, so one video element parses into both sets of
 * fields.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Video entry of the video list APIs (chart, search, league): a NewVideo that also carries the
 * track the video belongs to, whose artists stand in when the video has no artist list.
 */
@Root(name = "video", strict = false)
public class RealVideo extends NewVideo {

    /**
     * Null when the response has no track element; callers must check before reading its artists.
     */
    @Element(required = false)
    private Track track;

    public RealVideo() {
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}
