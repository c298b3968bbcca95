/*
 * Relays broadcasts to the playlist screen's currently shown fragment, first syncing the offline
 * mode toggle when a playlist-change broadcast carries event code 209.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.Logger2;

class PlayListChangeReceiver extends BroadcastReceiver {
	final PlayListActivity activity;

	PlayListChangeReceiver(PlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is logged and swallowed, so a bad intent cannot crash the receiver.
		try {
			handleIntent(intent);
		} catch (Exception e) {
			Logger2.e(PlayListActivity.logTag, Log.getStackTraceString(e));
		}
	}

	private void handleIntent(Intent intent) {
		if ("com.nhn.android.music.intent.action.PLAYLIST_CHANGED".equals(intent.getAction())) {
			final int eventCode = intent.getIntExtra("PLAYLIST_EVENT", -1);
			// 오프라인 모드 버튼 상태 갱신
			if (eventCode == 209) {
				activity.mOfflineModeBtn.setChecked(PlayListManager.isOfflinePlayerMode());
			}
		}

		// Every intent reaches the fragment for the current filterType, not only playlist changes;
		// nothing happens if none is registered.
		final AbsPlayListFragment fragment = activity.fragments.get(activity.filterType);
		if (fragment == null) {
			return;
		}

		fragment.handleIntent(intent);
	}
}
