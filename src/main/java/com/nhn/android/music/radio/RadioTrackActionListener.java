/*
 * Callbacks fired by the radio track list rows, each receiving the row's Track.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.model.entry.Track;

public interface RadioTrackActionListener {
	public void onMoreMenuClick(Track track);
	public void onPlayFromHistoryClick(Track track);
}
