/*
 * Keeps only downloadable tracks; Ndrive tracks pass at once, skipping the base digit-only id
 * check that every other downloadable track still faces.
 */
package com.nhn.android.music.a.b;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class DownloadableFilter extends FilterChain {

	public DownloadableFilter(List<Track> items) {
		super(items);
	}

	@Override
	public Track accept(Track item) {
		// 不可下载
		if (!item.isDownloadable()) {
			return null;
		}

		// 外部音源
		if (item.isNdriveTrack()) {
			return item;
		}

		return super.accept(item);
	}
}
