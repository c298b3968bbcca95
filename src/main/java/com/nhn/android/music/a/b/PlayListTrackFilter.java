/*
 * Converts playlist entries to tracks before playable filtering; null entries and entries without
 * a track vanish in conversion, so totals count converted tracks, not entries.
 */
package com.nhn.android.music.a.b;

import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.a.PlayListItemMapper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;

import java.util.List;

public class PlayListTrackFilter extends PlayableFilter {

	public PlayListTrackFilter(List<PlayListItem> items) {
		super(toTracks(items));
	}

	private static List<Track> toTracks(List<PlayListItem> items) {
		return Mapping.map(new PlayListItemMapper(), items);
	}
}
