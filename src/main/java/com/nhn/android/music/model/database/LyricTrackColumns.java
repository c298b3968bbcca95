/*
 * Lists the ordered column names of lyric track rows. The first column is _key, not _id as in the
 * other column classes.
 */
package com.nhn.android.music.model.database;

public class LyricTrackColumns extends TableBase {

	public static final String[] columns = new String[] { "_key", "track_id",
			"title", "has_lyric", "is_adult",
			"is_favorite", "album_id", "album_title",
			"artist_id", "artist_name", "image_link", "track_key",
			"is_ndrive", "is_drm_music", "video_id",
			"download_type", "key_thumbnail_id",
			"is_localmusic", "key_localmusic_url", "play_start_time",
			"is_muisician_league", "musician_league_image_url", "musician_home_url",
			"musician_league_end_url" };
}
