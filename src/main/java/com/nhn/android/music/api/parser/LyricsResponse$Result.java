package com.nhn.android.music.api.parser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional: a missing trackId or lyric stays null and a missing isSyncLyric reads
 * as false.
 */
@Root
public class LyricsResponse$Result {

    @Element(required = false)
    private String trackId;

    @Element(required = false)
    private boolean isSyncLyric;

    @Element(required = false)
    private String lyric;

    public String getTrackId() {
        return trackId;
    }

    public boolean isSyncLyric() {
        return isSyncLyric;
    }

    public String getLyric() {
        return lyric;
    }
}
