/*
 * Mirrors screen on and off broadcasts into the activity's ready flag; other actions are ignored.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ScreenStateReceiver extends BroadcastReceiver {
	final PlayListActivity activity;

	ScreenStateReceiver(PlayListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no fragment for the current filterType, ready is left unchanged even if the screen
		// turned off.
		final AbsPlayListFragment fragment = activity.fragments.get(activity.filterType);
		if (fragment == null) {
			return;
		}

		if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
			activity.ready = false;
		} else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
			activity.ready = true;
		}
	}
}
