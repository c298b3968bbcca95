/*
 * Lists the ordered column names of track rows, starting with _id and track_id.
 */
package com.nhn.android.music.model.database;

public class TrackColumns extends TableBase{
	public static final String[] columns = new String[] {
		"_id",
		"track_id",
		"title", 
		"is_streaming",
		"is_download", 
		"is_adult",
		"is_favorite", 
		"album_id",
		"album_title",
		"artist_id",
		"artist_name", 
		"image_link",
		"is_ndrive",
		"is_drm_music",
		"video_id",
		"download_type",
		"is_mobiledownload",
		"is_hqs",
		"is_plug_album"
		};
}
