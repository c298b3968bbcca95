/*
 * Click handler for a row's more-menu button: at click time it checks the adapter's listener and,
 * if set, passes it the row's track.
 */
package com.nhn.android.music.radio;

import android.view.View;

import com.nhn.android.music.model.entry.Track;

class RadioMoreMenuClickListener implements View.OnClickListener {
	
	final RadioTrackListAdapter adapter;
	final Track track;
	
	RadioMoreMenuClickListener(RadioTrackListAdapter adapter, Track track) {
		this.adapter = adapter;
		this.track = track;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onMoreMenuClick(track);
	}
	
}
