/*
 * Builds the whole schema in one step for a database at version 0, and the manager then records
 * version 20. Databases created here therefore skip every incremental step, so a column that a
 * later step adds must also be added to the matching definition here. Every statement uses IF NOT
 * EXISTS, so a table or index that already exists is left as it is instead of raising an error.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

class CreateTablesStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 0;
    }

    /**
     * Keep this equal to the last incremental step's target (RebuildChannelStep, 20). A lower
     * value would later let steps from that version run on top of this already complete schema.
     */
    @Override
    public int getToVersion() {
        // ++++ MAX VERSION !!!!!!!!
        return 20;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();

        // Playlist rows live in PlayListTable_v2 and are tied to a channel through the NOT NULL
        // channel_id. The columns match RebuildChannelStep's v2 table, with artist_ids listed
        // before artist_name; that order does not affect inserts that name their columns.
        sqlList.add("CREATE TABLE IF NOT EXISTS PlayListTable_v2 (_id INTEGER PRIMARY KEY autoincrement, channel_id VARCHAR(255) NOT NULL, "
                        + "track_id INTEGER, title VARCHAR(255) NOT NULL, "
                        + "has_lyric INTEGER, "
                        + "is_streaming INTEGER, is_download INTEGER, is_adult INTEGER, "
                        + "album_id INTEGER, album_title VARCHAR(255) NOT NULL, "
                        + "artist_id INTEGER, artist_ids VARCHAR(255), artist_name VARCHAR(255) NOT NULL, "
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

        // Already includes bitrate (added by the 12 to 13 step), image_artist_link, track_disk_no
        // and track_cd_no (13 to 14) and is_musician_league (18 to 19), so no ALTER is needed for
        // new databases.
        sqlList.add("CREATE TABLE IF NOT EXISTS DownloadTrackListTable (_id INTEGER PRIMARY KEY autoincrement, "
                        + "track_id INTEGER, track_key TEXT, title VARCHAR(255) NOT NULL, artist_name VARCHAR(255) NOT NULL,"
                        + "content_path VARCHAR(255), content_length INTEGER, download_state VARCHAR(24) NOT NULL, date BIGINT, "
                        + "is_adult INTEGER, is_favorite INTEGER, album_id INTEGER, album_title VARCHAR(255) NOT NULL,"
                        + "artist_id INTEGER, is_drm_music INTEGER, content_build_date VARCHAR(255), user_id VARCHAR(255), "
                        + "thumbnail_path VARCHAR(255), is_ndrive INTEGER, download_type INTEGER, video_id INTEGER,"
                        + "image_link TEXT, bitrate TEXT, image_artist_link VARCHAR(255), track_disk_no INTEGER, track_cd_no INTEGER, "
                        + "is_musician_league INTEGER);");
        // Ascending index on the download date. IF NOT EXISTS keeps a rerun of this step from
        // failing on an index that already exists.
        sqlList.add("CREATE INDEX IF NOT EXISTS DownloadTrackListIndex ON DownloadTrackListTable ( date ASC );");

        // Holds search-result tracks. Genre, lyric, release date and search date are all VARCHAR,
        // so any comparison or sorting on those dates is done as text.
        sqlList.add("CREATE TABLE IF NOT EXISTS MusicSearchTrackListTable (_id INTEGER PRIMARY KEY autoincrement, track_id INTEGER, "
                        +
                        "title VARCHAR(255) NOT NULL, is_streaming INTEGER, is_download INTEGER,"
                        +
                        "is_adult INTEGER, is_favorite INTEGER, album_id INTEGER, album_title VARCHAR(255) NOT NULL, artist_id INTEGER,"
                        +
                        " artist_name VARCHAR(255) NOT NULL, image_link TEXT, is_drm_music INTEGER,"
                        +
                        "video_id INTEGER, is_mobiledownload INTEGER, track_genre VARCHAR(255), track_lyric VARCHAR(255), track_release_date VARCHAR(255),"
                        + " track_search_date VARCHAR(255));");

        // Already carries is_hqs and is_plug_album, which upgraded databases receive from
        // AddHqsPlugAlbumStep.
        sqlList.add("CREATE TABLE IF NOT EXISTS CartTrackListTable (_id INTEGER PRIMARY KEY autoincrement, track_id INTEGER, title VARCHAR(255) NOT NULL, "
                        + "is_streaming INTEGER, is_download INTEGER," +
                        "is_adult INTEGER, is_favorite INTEGER, album_id INTEGER, album_title VARCHAR(255) NOT NULL, artist_id INTEGER,"
                        + " artist_name VARCHAR(255) NOT NULL, image_link TEXT, is_ndrive INTEGER,"
                        + "is_drm_music INTEGER, video_id INTEGER, download_type INTEGER, is_mobiledownload INTEGER, is_hqs INTEGER, is_plug_album INTEGER);");

        // Keyed by the text _key rather than an autoincrement id. The four musician-league columns
        // at the end match those that AddPlayListGroupStep adds to upgraded databases.
        sqlList.add("CREATE TABLE IF NOT EXISTS RecentPlayListTable (_key TEXT PRIMARY KEY, track_id INTEGER, " +
                        "title VARCHAR(255) NOT NULL, has_lyric INTEGER, is_adult INTEGER, is_favorite INTEGER, album_id INTEGER," +
                        " album_title VARCHAR(255) NOT NULL, artist_id INTEGER, artist_name VARCHAR(255) NOT NULL, image_link TEXT," +
                        " track_key TEXT, is_ndrive INTEGER, is_drm_music INTEGER,video_id INTEGER, download_type INTEGER," +
                        " key_thumbnail_id TEXT, is_localmusic INTEGER, key_localmusic_url TEXT, play_start_time LONG," +
                        " is_muisician_league INTEGER, musician_league_image_url TEXT, musician_home_url TEXT, musician_league_end_url TEXT);");

        // Same definition that RebuildChannelStep creates. Unlike that step, this one inserts no
        // LEGACY_PLAYLIST channel row.
        sqlList.add("CREATE TABLE IF NOT EXISTS ChannelTable (" +
                "_id TEXT PRIMARY KEY, " +
                "channel_index INTEGER, " +
                "title TEXT, " +
                "source_id TEXT, " +
                "keep INTEGER, " +
                "modified INTEGER, " +
                "offline INTEGER);");

        // Identical to the MyPopularTrackListTable that RebuildChannelStep creates for upgraded
        // databases.
        sqlList.add("CREATE TABLE IF NOT EXISTS MyPopularTrackListTable("
                + "_id INTEGER PRIMARY KEY autoincrement, track_id INTEGER, title VARCHAR(255) NOT NULL, has_lyric INTEGER, is_adult INTEGER,"
                + "album_id INTEGER, album_title VARCHAR(255) NOT NULL, artist_id INTEGER, artist_name VARCHAR(255) NOT NULL,"
                + " video_id INTEGER, thumbnail_url TEXT, is_drm_music INTEGER,"
                + "is_download_music INTEGER, is_musician_league INTEGER, musician_home_url TEXT, musician_league_end_url TEXT, register_date TEXT);");

        return sqlList.toArray(new String[0]);

    }

    @Override
    public boolean isIgnoreError() {
        // Errors are fatal. applyStep throws before it calls setVersion, so a failed create does
        // not advance the version to 20.
        return false;
    }

}
