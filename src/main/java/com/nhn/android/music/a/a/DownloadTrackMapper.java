/*
 * Unwraps the Track held by each DownloadTrack so Mapping can turn download lists into track
 * lists.
 */
package com.nhn.android.music.a.a;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;

public class DownloadTrackMapper implements Converter<DownloadTrack, Track> {

	@Override
	public Track next(DownloadTrack item) {
		return toTrack(item);
	}

	public Track toTrack(DownloadTrack item) {
		return item.getTrack();
	}
}
