/*
 * Shared base for the download list adapters. It owns the DownloadTrack rows and two counters, and
 * reports visibleCount as the total and totalCount as the data count. indexOfTrack finds a track's
 * row and caches it in the track's viewIndex, so repeated lookups usually skip the scan.
 * clearTrackList empties the rows and zeroes both counters.
 */
package com.nhn.android.music.mymusic.downloadqueue;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseDownloadAdapter extends BaseListAdapter {

	/**
	 * Both counters are set by subclasses after they fill trackList, and are reset by
	 * clearTrackList.
	 */
	protected int visibleCount;

	protected int totalCount;

	protected HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();

	protected ArrayList<DownloadTrack> trackList = new ArrayList<DownloadTrack>();

	protected boolean enabled = true;

	public BaseDownloadAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getDataCount() {
		return totalCount;
	}

	public boolean isBoundIndex(int position) {

		Logger2.debug("DownloadMusicListAdapter", ">> isBoundIndex()");

		// An empty list has no bound index; otherwise only 0 up to size minus one counts.
		if (trackList == null || trackList.isEmpty()) {
			return false;
		}
		return (position >= 0) && (position < trackList.size());
	}

	/**
	 * Returns the list position of the given track, using its cached viewIndex when it still matches.
	 */
	public int indexOfTrack(Track track) {
		if (trackList == null || trackList.size() == 0) {
			return -1;
		}

		// A cached index is trusted only if it is in range and that row still matches. Otherwise
		// the cache is set to -1 and the call recurses once into the scan below; for example,
		// viewIndex 5 on a 3-row list resets and rescans.
		if (track.viewIndex >= 0) {
			if (trackList.size() > track.viewIndex) {
				Track t = trackList.get(track.viewIndex).getTrack();
				// The list row's isNdrive flag picks the match rule. Ndrive rows match by
				// downloadPath; other rows match by id plus an equal drmMusic flag, so a DRM and a
				// non-DRM copy of one track are distinct rows.
				if (t.getBooleanValue("isNdrive")) {
					if (t.getStringValue("downloadPath").equals(track.getStringValue("downloadPath"))) {
						return track.viewIndex;
					} else {
						track.viewIndex = -1;
						return indexOfTrack(track);
					}
				} else {
					if (TextUtils.equals(t.getId(), track.getId())
							&& t.getBooleanValue("drmMusic") == track.getBooleanValue("drmMusic")) {
						return track.viewIndex;
					} else {
						track.viewIndex = -1;
						return indexOfTrack(track);
					}
				}
			} else {
				track.viewIndex = -1;
				return indexOfTrack(track);
			}
		} else {
			// Linear scan in which i counts every row, so it equals the position. A match is
			// written back to viewIndex for the next call, and -1 means no row matched.
			int i = 0;
			for (DownloadTrack download : trackList) {
				Track t = download.getTrack();
				if (t.getBooleanValue("isNdrive")) {
					if (t.getStringValue("downloadPath").equals(track.getStringValue("downloadPath"))) {
						track.viewIndex = i;
						return i;
					}
					i++;
				} else {
					if (TextUtils.equals(t.getId(), track.getId()) && t.getBooleanValue("drmMusic") == track.getBooleanValue("drmMusic")) {

						track.viewIndex = i;
						return i;
					}
					i++;
				}
			}

			return -1;
		}
	}

	public void clearTrackList() {

		Logger2.debug("DownloadMusicListAdapter", ">> clearArrayList()");

		trackList.clear();
		visibleCount = 0;
		totalCount = 0;
	}

	@Override
	public int getTotalCount() {
		return visibleCount;
	}

	public boolean isNdriveTrackAt(int position) {
		if (trackList == null || !isBoundIndex(position))
			return false;

		Track track = trackList.get(position).getTrack();
		if (track == null)
			return false;

		return track.isNdriveTrack();
	}

	@Override
	public Object getItem(int position) {
		if (trackList != null) {
			trackList.get(position);
		}
		return null;
	}
}
