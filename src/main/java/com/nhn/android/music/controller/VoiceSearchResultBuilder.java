/*
 * Collects the parts of a voice search result across the request steps; the VoiceSearchResult
 * constructor reads its package-private fields directly. Unset fields stay 0 or null, and each
 * build call makes a new result from the current values.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

class VoiceSearchResultBuilder {
    int totalCount;

    String query;

    List<Track> tracks;

    VoiceSearchResultBuilder() {
    }

    public VoiceSearchResultBuilder setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public VoiceSearchResultBuilder setQuery(String query) {
        this.query = query;
        return this;
    }

    public VoiceSearchResultBuilder setTracks(List<Track> tracks) {
        this.tracks = tracks;
        return this;
    }

    public VoiceSearchResult build() {
        return new VoiceSearchResult(this);
    }

}
