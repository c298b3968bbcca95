/*
 * Holds a page of tracks with total, returned and acquired counts. It is either parsed from XML by
 * Simple XML or assembled through TrackListBuilder. A single track element is kept apart in the
 * track field. getList never returns null, while add writes straight into the stored list.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class TrackList {

    @Element(required = false)
    private String buildDate;

    @Element(required = false)
    private boolean isModified;

    @Element(required = false)
    public int totalCount;

    @Element(required = false)
    public int trackCount;

    @Element(required = false)
    public int acquiredTrackCount;

    @ElementList(name = "tracks", required = false)
    public List<Track> trackList;

    @Element(required = false)
    public Track track;

    /**
     * Takes the builder's list by reference, so later addTracks calls on that builder also show up
     * here.
     */
    TrackList(TrackListBuilder b) {
        this.trackList = b.tracks;
        this.totalCount = b.totalCount;
        this.trackCount = b.trackCount;
        this.acquiredTrackCount = b.acquiredTrackCount;
    }

    /**
     * Requires trackList to be non-null; TrackListBuilder always supplies a list.
     */
    public void add(Track track) {
        trackList.add(track);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }

    public String getBuildDate() {
        return buildDate;
    }

    /**
     * When no list is set, each call returns a fresh empty list, so adding to it does not change
     * this object.
     */
    public List<Track> getList() {
        return trackList != null ? trackList : new ArrayList<Track>();
    }

    public Track getTrack() {
        return track;
    }

    public boolean isModified() {
        return isModified;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns trackCount, which is set separately from the list and so can differ from
     * getList().size().
     */
    public int getCount() {
        return trackCount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TrackList{");
        sb.append("trackList=").append(trackList);
        sb.append(", totalCount=").append(totalCount);
        sb.append(", trackCount=").append(trackCount);
        sb.append(", acquiredTrackCount=").append(acquiredTrackCount);
        sb.append(", buildDate='").append(buildDate).append('\'');
        sb.append(", isModified=").append(isModified);
        sb.append('}');
        return sb.toString();
    }
}
