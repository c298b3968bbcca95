/*
 * Collects the values for an InsertResult through chained setters. It then hands itself to the
 * InsertResult constructor, which reads these package-private fields directly.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class InsertResultBuilder {
    int result;
    int flags;
    InsertOption option;

    List<Track> tracks;
    List<Track> validTracks;
    List<PlayListItem> playListItems;

    /**
     * Only the result code is required. Flags default to 0, and the option and the lists stay null
     * until they are set.
     */
    public InsertResultBuilder(int result) {
        this.result = result;
    }

    public InsertResultBuilder setOption(InsertOption option) {
        this.option = option;
        return this;
    }

    public InsertResultBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public InsertResultBuilder setTracks(List<Track> tracks) {
        this.tracks = tracks;
        return this;
    }

    public InsertResultBuilder setValidTracks(List<Track> validTracks) {
        this.validTracks = validTracks;
        return this;
    }

    public InsertResultBuilder setPlayListItems(List<PlayListItem> playListItems) {
        this.playListItems = playListItems;
        return this;
    }

    /**
     * Each call makes a new InsertResult that shares the same list objects held by this builder.
     */
    public InsertResult build() {
        return new InsertResult(this);
    }
}
