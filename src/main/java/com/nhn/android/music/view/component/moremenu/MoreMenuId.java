/*
 * Lists the more-menu entries, each tied to the string resource used as its row label; the
 * deprecated entries are still handled by MoreMenuActionHandler for tracks.
 */
package com.nhn.android.music.view.component.moremenu;

import com.nhn.android.music.R;

public enum MoreMenuId {
	ALBUM_DETAIL(R.string.more_album_detail),
	ARTIST_DETAIL(R.string.more_artist_detail),
	TRACK_INFO(R.string.more_track_info),
	MUSIC_VIDEO(R.string.more_musicvideo),
	SAVE(R.string.more_save),
	DELETE_TRACK_LIST(R.string.more_delete_track_list),
	@Deprecated ATTACH_TAG(R.string.more_attach_tag_for_track),
	REPORT_TRACK(R.string.more_report_track),
	@Deprecated LISTEN_ALL(R.string.more_listen_all),
	@Deprecated PLAYLIST_ADD(R.string.more_playlist_add),
	@Deprecated MY_LIST_ADD(R.string.more_my_list_add),
	@Deprecated TRACK_DETAIL(R.string.more_track_detail),
	@Deprecated DETAIL_INFO(R.string.more_detail_info),
	@Deprecated VIDEO_DETAIL(R.string.more_video_detail);

	private int stringId;

	/**
	 * The resource id is fixed per constant and read by MoreMenuAdapter for the row text.
	 */
	MoreMenuId(int i) { stringId = i; }

	public int getStringId() { return stringId; }
}
