/*
 * Migrates from version 19 to 20 by introducing channels. It copies every PlayListTable row into
 * the new PlayListTable_v2, creates ChannelTable with one legacy channel, and points every copied
 * row at that channel. It also drops RecentCardPlayListTable and creates MyPopularTrackListTable.
 * A preference read when the statements are built sets the legacy channel's offline flag, so the
 * SQL is produced fresh on each call.
 */
package com.nhn.android.music.model.database.upgrade;

import com.nhn.android.music.controller.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

class RebuildChannelStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 19;
    }

    @Override
    public int getToVersion() {
        return 20;
    }

    @Override
    public String[] getSqlStatements() {
        // true maps to 1 and false to 0, the value stored in the INTEGER offline column of the
        // legacy channel row.
        int savePlayMode = PreferenceHelper.getInstance().isSavePlayMode() ? 1 : 0;

        List<String> sqlList = new ArrayList<String>();

        // Must match CreateTablesStep's PlayListTable_v2, so that upgraded and new databases end
        // up with the same schema.
        sqlList.add("CREATE TABLE IF NOT EXISTS PlayListTable_v2 (_id INTEGER PRIMARY KEY autoincrement, channel_id VARCHAR(255) NOT NULL, "
                + "track_id INTEGER, title VARCHAR(255) NOT NULL, "
                + "has_lyric INTEGER, "
                + "is_streaming INTEGER, is_download INTEGER, is_adult INTEGER, "
                + "album_id INTEGER, album_title VARCHAR(255) NOT NULL, "
                + "artist_id INTEGER, artist_name VARCHAR(255) NOT NULL, artist_ids VARCHAR(255), "
                + "image_link TEXT, "
                + "ordering INTEGER, "
                + "track_key TEXT, "
                + "is_ndrive INTEGER, "
                + "is_drm_music INTEGER, video_id INTEGER, download_type INTEGER, "
                + "key_thumbnail_id TEXT, "
                + "is_mobiledownload INTEGER, is_preferred_play_download_track INTEGER, "
                + "is_localmusic INTEGER, key_localmusic_url TEXT, "
                + "playlist_id INTEGER, group_id VARCHAR(255), group_name VARCHAR(255), "
                + "playable_type INTEGER, "
                + "big_image_url TEXT, "
                + "musician_home_url TEXT, "
                + "is_hqs INTEGER, "
                + "is_plug_album INTEGER);");

        // channel_id is NOT NULL, so rows are first inserted with channel_id 'ID_UNSPECIFIED' and
        // set to the real channel by the UPDATE below. artist_ids is filled from the single
        // artist_id, and _id is copied so row ids carry over.
        sqlList.add("INSERT INTO PlayListTable_v2("
                + "_id, channel_id, track_id, title, "
                + "has_lyric, is_streaming, is_download, is_adult, "
                + "album_id, album_title, artist_id, artist_name, artist_ids, "
                + "image_link, ordering, "
                + "track_key, is_ndrive, is_drm_music, video_id, download_type, "
                + "key_thumbnail_id, is_mobiledownload, is_preferred_play_download_track, "
                + "is_localmusic, key_localmusic_url, "
                + "playlist_id, group_id, group_name, playable_type, "
                + "big_image_url, musician_home_url, is_hqs, is_plug_album) "

                + "SELECT _id, 'ID_UNSPECIFIED', track_id, title, "
                + "has_lyric, is_streaming, is_download, is_adult, "
                + "album_id, album_title, artist_id, artist_name, artist_id, "
                + "image_link, ordering, "
                + "track_key, is_ndrive, is_drm_music, video_id, download_type, "
                + "key_thumbnail_id, is_mobiledownload, is_preferred_play_download_track, "
                + "is_localmusic, key_localmusic_url, "
                + "playlist_id, group_id, group_name, playable_type, "
                + "big_image_url, musician_home_url, is_hqs, is_plug_album "
                + "FROM PlayListTable;");

        // Same ChannelTable as CreateTablesStep. The row inserted next has _id 'LEGACY_PLAYLIST',
        // channel_index 0, keep 1, modified 1 and offline taken from savePlayMode. _id is the
        // primary key, so an existing row with that id makes the INSERT fail and stops the
        // upgrade.
        sqlList.add("CREATE TABLE IF NOT EXISTS ChannelTable (" +
                "_id TEXT PRIMARY KEY, " +
                "channel_index INTEGER, " +
                "title TEXT, " +
                "source_id TEXT, " +
                "keep INTEGER, " +
                "modified INTEGER, " +
                "offline INTEGER);");

        // 레거시 킵 채널.
        sqlList.add("INSERT INTO ChannelTable "
                + "(_id, channel_index, title, source_id, keep, modified, offline) "
                + "VALUES "
                + "('LEGACY_PLAYLIST', 0, '재생목록', 'LEGACY_PLAYLIST', 1, 1, " + savePlayMode + ");");
        // Runs after the channel row is inserted and updates every v2 row, so all migrated tracks
        // belong to the one legacy channel.
        sqlList.add("UPDATE PlayListTable_v2 SET channel_id = 'LEGACY_PLAYLIST';");

        // RecentCardPlayListTable 레거시 삭제.
        sqlList.add("DROP TABLE RecentCardPlayListTable;");

        // The DROP just above has no IF EXISTS, so a missing RecentCardPlayListTable fails the
        // step. This CREATE matches CreateTablesStep's MyPopularTrackListTable.
        sqlList.add("CREATE TABLE IF NOT EXISTS MyPopularTrackListTable("
                        + "_id INTEGER PRIMARY KEY autoincrement, track_id INTEGER, title VARCHAR(255) NOT NULL, has_lyric INTEGER, is_adult INTEGER,"
                        + "album_id INTEGER, album_title VARCHAR(255) NOT NULL, artist_id INTEGER, artist_name VARCHAR(255) NOT NULL,"
                        + " video_id INTEGER, thumbnail_url TEXT, is_drm_music INTEGER,"
                        + "is_download_music INTEGER, is_musician_league INTEGER, musician_home_url TEXT, musician_league_end_url TEXT, register_date TEXT);"
        );

        return sqlList.toArray(new String[0]);
    }

    @Override
    public boolean isIgnoreError() {
        // Errors are fatal, so a failure anywhere in this batch leaves the version at 19.
        return false;
    }
}
