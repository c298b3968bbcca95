/*
 * Simple XML mapping of one league content right entry: a track id, a content id and a download
 * record. Each element is optional, so a missing element leaves its field null.
 */
package com.nhn.android.music.league;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class LeagueContentRight {
    @Element(required = false)
    private String trackId;

    @Element(required = false)
    private String contentId;

    @Element(required = false)
    private Download download;

    public String getTrackId() {
        return trackId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Download getDownload() {
        return download;
    }

    public void setDownload(Download download) {
        this.download = download;
    }
}
