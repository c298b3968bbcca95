/*
 * Handles the four click actions of the download notification: open the download manager screen,
 * or pause, restart or cancel every track in DownloadedTrackList that is not yet DOWNLOADED. Pause
 * and cancel pass each unfinished track to MusicDownloadService.addTrack with true or false.
 * Restart collects their Track objects and requests them again in one call. Unknown actions do
 * nothing.
 */
package com.nhn.android.music.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.Align;
import com.nhn.android.music.model.entry.DownloadTrack.DownloadState;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.DownloadManagerFragment;
import com.nhn.android.music.utils.intent.IntentHelper;

import java.util.ArrayList;

public class DownloadNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals("com.nhn.android.music.intent.action.ACTION_CLICK_CONTENTS")) {
            Intent newIntent = IntentHelper.createIntent(context, DownloadManagerFragment.class);
			// The data Uri is built from the current time, so it differs on each click and each
			// launched intent carries distinct data.
			newIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			context.startActivity(newIntent);
		} else if(action.equals("com.nhn.android.music.intent.action.ACTION_CLICK_PAUSE")) {
			controlDownloads(true);
		} else if(action.equals("com.nhn.android.music.intent.action.ACTION_CLICK_RESTART")) {
			ArrayList<DownloadTrack> downloads = getUnfinishedDownloads();
			// If the list is not empty but no track is unfinished, downloads is an empty list and
			// requestDownload still runs with no tracks.
			if(downloads != null) {
				ArrayList<Track> tracks = new ArrayList<Track>();
				
				for(int i = 0; i < downloads.size(); i++) {
					tracks.add(downloads.get(i).getTrack());
				}
				
				MusicDownloadService.requestDownload(context, tracks);
			}
		} else if(action.equals("com.nhn.android.music.intent.action.ACTION_CLICK_CANCEL")) {
			controlDownloads(false);
		}
		
	}

	private void controlDownloads(boolean isPause) {
		ArrayList<DownloadTrack> downloads = getUnfinishedDownloads();
		
		if(downloads != null) {
			for(int i = 0; i < downloads.size(); i++) {
				MusicDownloadService.addTrack(downloads.get(i), isPause);
			}
		}
	}
	
	/**
	 * 다운로드가 완료되지 않은 곡들을 리스트로 리턴한다.
	 * @return 없으면 null
	 */
	private ArrayList<DownloadTrack> getUnfinishedDownloads() {
		// Tracks are read in ADD order and null entries are skipped. A null or empty source list
		// gives null, not an empty list.
		ArrayList<DownloadTrack> list = DownloadedTrackList.getInstance().getTrackList(Align.ADD);
		
		if(list != null
			&& list.size() > 0) {
			ArrayList<DownloadTrack> downloads = new ArrayList<DownloadTrack>();
			
			for(int i = 0; i < list.size(); i++) {
				if(list.get(i) != null) {
					if(!list.get(i).hasState(DownloadState.DOWNLOADED)) {
						downloads.add(list.get(i));
					}
				}
			}
			
			return downloads;
		} else {
			return null;
		}
	}
}
