/*
 * Holds the distinct track list and the number of dropped entries, as TrackUtils.removeDuplicates
 * produces them.
 */
package com.nhn.android.music.utils;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackDedupResult {

    /**
     * Number of removed duplicates, not the size of the distinct list.
     */
    private int count;
    private List<Track> tracks;

    public TrackDedupResult(int count, ArrayList<Track> distinctList) {
        this.count = count;
        this.tracks = distinctList;
    }

    public int getCount() {
        return count;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
