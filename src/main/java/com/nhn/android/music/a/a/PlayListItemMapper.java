/*
 * Extracts each PlayListItem's Track so the playlist filters can run the shared Track filtering
 * over playlist entries.
 */
package com.nhn.android.music.a.a;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;

public class PlayListItemMapper implements Converter<PlayListItem, Track> {

	@Override
	public Track next(PlayListItem item) {
		return toTrack(item);
	}

	public Track toTrack(PlayListItem item) {
		return item.getTrack();
	}
}
