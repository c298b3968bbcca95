/*
 * Click handler for a row's play-from-history button; it forwards the bound track to the adapter's
 * listener only if one is set when clicked.
 */
package com.nhn.android.music.radio;

import android.view.View;

import com.nhn.android.music.model.entry.Track;

class RadioPlayFromHistoryClickListener implements View.OnClickListener {
	
	final RadioTrackListAdapter adapter;
	final Track track;
	
	RadioPlayFromHistoryClickListener(RadioTrackListAdapter adapter, Track track) {
		this.adapter = adapter;
		this.track = track;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener!=null)
			adapter.listener.onPlayFromHistoryClick(track);
	}
}
