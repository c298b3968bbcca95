/*
 * Public static accessors for the focused channel id and the playing item index, each forwarding
 * to PlaylistPrefsStore.
 */
package com.nhn.android.music.playlist;

public class PlaylistPrefs {

	public static String getFocusedChannelId() {
		return PlaylistPrefsStore.readFocusedChannelId();
	}

	public static void setFocusedChannelId(String channelId) {
		PlaylistPrefsStore.writeFocusedChannelId(channelId);
	}

	/**
	 * Returns 0 when no index was written.
	 */
	public static int getPlayingItemIndex() {
		return PlaylistPrefsStore.readPlayingItemIndex();
	}

	public static void setPlayingItemIndex(int playingItemIndex) {
		PlaylistPrefsStore.writePlayingItemIndex(playingItemIndex);
	}
}
