package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.DownloadMp3Track;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * trackCount is taken from the response as sent and is not checked against the size of trackList.
 */
@Root
public class MusicCartDownloadTrackListResponse$Result {

    @Element(required = false)
    private int trackCount;

    @ElementList(required = false)
    private ArrayList<DownloadMp3Track> trackList;

    public int getTrackCount() {
        return trackCount;
    }

    public ArrayList<DownloadMp3Track> getTrackList() {
        return trackList;
    }
}
