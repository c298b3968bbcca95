/*
 * Holds the ordered column names of channel track rows, beginning with _id and channel_id. Unlike
 * DownloadColumns, LyricTrackColumns and TrackColumns, it does not extend TableBase.
 */
package com.nhn.android.music.model.database;

/**
 * 채널 트랙 데이터 정의
 */
public class ChannelTrackColumns {
    /**
     * public static final fixes only the array reference; any caller can still overwrite its
     * elements, and the change is seen by every other user.
     */
    public static final String[] columns = new String[]{
            "_id",
            "channel_id",
            "track_id",
            "title",
            "has_lyric",
            "is_streaming",
            "is_download",
            "is_adult",
            "album_id",
            "album_title",
            "artist_id",
            "artist_name",
            "artist_ids",
            "image_link",
            "ordering",
            "track_key",
            "is_ndrive",
            "is_drm_music",
            "video_id",
            "download_type",
            "key_thumbnail_id",
            "is_mobiledownload",
            "is_preferred_play_download_track",
            "is_localmusic",
            "key_localmusic_url",
            "playlist_id",
            "group_id",
            "group_name",
            "playable_type",
            "big_image_url",
            "musician_home_url",
            "is_hqs",
            "is_plug_album"
    };
}
