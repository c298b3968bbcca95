/*
 * Rejects null and local-music tracks only; it skips the base digit-only id check, so any other id
 * passes.
 */
package com.nhn.android.music.a.b;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class NotLocalFilter extends FilterChain {

	public NotLocalFilter(List<Track> items) {
		super(items);
	}

	@Override
	public Track accept(Track item) {
		if (item == null) {
			return null;
		}

		if (item.isLocalMusicTrack()) {
			return null;
		}

		return item;
	}
}
