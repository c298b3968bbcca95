/*
 * Gathers tracks and a total count for a TrackList. The list is created in the constructor, so it
 * is never null, and addTracks skips null input. trackCount and acquiredTrackCount have no setter
 * and stay 0.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;
import java.util.List;

public class TrackListBuilder {

	int totalCount;

	int trackCount;

	int acquiredTrackCount;

	List<Track> tracks;

	public TrackListBuilder() {
		tracks = new ArrayList<Track>();
	}

	public TrackListBuilder addTracks(List<Track> newTracks) {
		if (newTracks != null) {
			tracks.addAll(newTracks);
		}
		return this;
	}

	public TrackListBuilder setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		return this;
	}

	public TrackList build() {
		return new TrackList(this);
	}
}
