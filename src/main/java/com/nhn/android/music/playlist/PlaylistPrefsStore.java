/*
 * Reads and writes the focused channel id and the playing item index in the private
 * "channel_settings" shared preferences of the application context. Each call fetches the
 * preferences again, and writes go through apply.
 */
package com.nhn.android.music.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.nhn.android.music.MusicApplication;

class PlaylistPrefsStore {

	public static String readFocusedChannelId() {
		SharedPreferences pref = getSharedPreferences();
		String key = "focused.channel.id";
		// Null when no channel id has been stored.
		return pref.getString(key, null);
	}

	public static void writeFocusedChannelId(String channelId) {
		SharedPreferences pref = getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();
		String key = "focused.channel.id";
		editor.putString(key, channelId);
		// apply makes the value visible to later reads at once while the disk write happens in the
		// background.
		SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
	}

	public static int readPlayingItemIndex() {
		SharedPreferences pref = getSharedPreferences();
		String key = "playing.item.index";
		// Defaults to 0 when no index has been stored.
		return pref.getInt(key, 0);
	}

	public static void writePlayingItemIndex(int index) {
		SharedPreferences pref = getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();
		String key = "playing.item.index";
		editor.putInt(key, index);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
	}

	private static SharedPreferences getSharedPreferences() {
		Context context = MusicApplication.getAppContext();
		SharedPreferences pref = context.getSharedPreferences("channel_settings", Context.MODE_PRIVATE);
		return pref;
	}
}
