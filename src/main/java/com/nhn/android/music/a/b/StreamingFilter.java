/*
 * Accepts a track only if streaming is available and the base digit-only id check also passes.
 */
package com.nhn.android.music.a.b;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class StreamingFilter extends FilterChain {

	public StreamingFilter(List<Track> items) {
		super(items);
	}

	@Override
	public Track accept(Track item) {
		if (!item.isStreamingAvailable()) {
			return null;
		}

		if (super.accept(item) == null) {
			return null;
		}

		return item;
	}
}
