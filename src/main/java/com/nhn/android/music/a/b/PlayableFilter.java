/*
 * Rejects a track at the first failing check in order, setting that check's bit: 4, 8, 16, then 2
 * for a non-digit id. A track failing several checks sets only the earliest bit.
 */
package com.nhn.android.music.a.b;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class PlayableFilter extends FilterChain {

	public PlayableFilter(List<Track> items) {
		super(items);
	}

	@Override
	public Track accept(Track item) {
		if (item.isLegacyMusicianLeague()) {
			markRejected(4);
			return null;
		}

		if (item.isLocalMusicTrack()) {
			markRejected(8);
			return null;
		}

		if (item.isNdriveTrack()) {
			markRejected(16);
			return null;
		}

		if (!TextUtils.isDigitsOnly(item.getId())) {
			markRejected(2);
			return null;
		}

		return item;
	}
}
