package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.MRDownloadTrack;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * trackCount is taken from the response as sent and is not checked against the size of trackList.
 */
@Root
public class MusicCartMrDownloadTrackListResponse$Result {

    @Element(required = false)
    private int trackCount;

    @ElementList(required = false)
    private ArrayList<MRDownloadTrack> trackList;

    public int getTrackCount() {
        return trackCount;
    }

    public ArrayList<MRDownloadTrack> getTrackList() {
        return trackList;
    }
}
