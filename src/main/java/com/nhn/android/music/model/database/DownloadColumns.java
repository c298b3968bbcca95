/*
 * Lists the ordered column names of downloaded rows. It extends the empty TableBase, which adds no
 * members, so it only groups this class with the other column classes.
 */
package com.nhn.android.music.model.database;

public class DownloadColumns extends TableBase {
	public static final String[] columns = new String[] { "_id", "track_id",
			"track_key", "title", "artist_name", "content_path",
			"content_length", "download_state", "date", "is_adult",
			"is_favorite", "album_id", "album_title", "artist_id",
			"is_drm_music", "content_build_date", "user_id", "thumbnail_path",
			"is_ndrive", "download_type", "video_id", "image_link",
			"bitrate", "image_artist_link", "track_disk_no", "track_cd_no",
			"is_musician_league" };
}
