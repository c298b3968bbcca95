/*
 * Read-only result of a voice search, copied field by field from a VoiceSearchResultBuilder. The
 * track list is the builder's own reference, not a copy.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class VoiceSearchResult {
    private final int totalCount;

    private final String query;

    private final List<Track> tracks;


    public VoiceSearchResult(VoiceSearchResultBuilder builder) {
        this.totalCount = builder.totalCount;
        this.query = builder.query;
        this.tracks = builder.tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getQuery() {
        return query;
    }

    public List<Track> getTracks() {
        return tracks;
    }

}
