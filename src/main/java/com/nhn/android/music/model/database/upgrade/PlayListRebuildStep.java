/*
 * Migrates from version 13 to 14 by rebuilding PlayListTable and CartTrackListTable and making
 * sure the recent-play, recent-card and download tables exist. Each rebuild follows the same
 * order: create the table if it is missing, rename it to a _tmp table, create it again with the
 * target columns, copy the rows across by naming each column, then drop the _tmp table. The
 * download table also gains three columns and has its image links rewritten. The statements depend
 * on this order, so reordering them breaks the rebuild.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

class PlayListRebuildStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 13;
    }

    @Override
    public int getToVersion() {
        return 14;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();

        // Creating the table when it is absent gives the RENAME below a table to act on, so a
        // database without PlayListTable still gets through the rebuild.
        sqlList.add("CREATE TABLE IF NOT EXISTS PlayListTable " +
                "(_id INTEGER PRIMARY KEY autoincrement,track_id INTEGER,title VARCHAR(255) NOT NULL,has_lyric INTEGER,is_streaming INTEGER," +
                "is_download INTEGER,is_adult INTEGER,is_favorite INTEGER,album_id INTEGER,album_title VARCHAR(255) NOT NULL," +
                "artist_id INTEGER,artist_name VARCHAR(255) NOT NULL,image_link TEXT,ordering INTEGER," +
                "track_key TEXT,is_ndrive INTEGER,is_drm_music INTEGER,video_id INTEGER,download_type INTEGER,key_thumbnail_id TEXT," +
                "is_mobiledownload INTEGER,is_preferred_play_download_track INTEGER,is_localmusic INTEGER,key_localmusic_url TEXT);");
        sqlList.add("CREATE INDEX IF NOT EXISTS PlayListIndex ON PlayListTable ( ordering ASC );");

        // Moving the old data aside frees the name. The next CREATE then always creates a new
        // table, because nothing holds the name any more.
        sqlList.add("ALTER TABLE PlayListTable RENAME TO PlayListTable_tmp;");

        sqlList.add("CREATE TABLE IF NOT EXISTS PlayListTable " +
                "(_id INTEGER PRIMARY KEY autoincrement,track_id INTEGER,title VARCHAR(255) NOT NULL,has_lyric INTEGER,is_streaming INTEGER," +
                "is_download INTEGER,is_adult INTEGER,is_favorite INTEGER,album_id INTEGER,album_title VARCHAR(255) NOT NULL," +
                "artist_id INTEGER,artist_name VARCHAR(255) NOT NULL,image_link TEXT,ordering INTEGER," +
                "track_key TEXT,is_ndrive INTEGER,is_drm_music INTEGER,video_id INTEGER,download_type INTEGER,key_thumbnail_id TEXT," +
                "is_mobiledownload INTEGER,is_preferred_play_download_track INTEGER,is_localmusic INTEGER,key_localmusic_url TEXT);");

        // Columns are matched by position between the two lists. is_preferred_play_download_track
        // and has_lyric both receive the literal 1 instead of an old value. Every other column,
        // _id included, is copied, so row ids and ordering carry over unchanged.
        sqlList.add("INSERT INTO PlayListTable(_id, album_id, album_title, artist_id, artist_name, download_type, image_link, is_adult," +
                " is_download, is_drm_music, is_favorite, is_localmusic, is_preferred_play_download_track, has_lyric, is_mobiledownload," +
                " is_ndrive, is_streaming, key_localmusic_url, key_thumbnail_id, ordering, title, track_id, track_key, video_id)" +
                " SELECT _id, album_id, album_title, artist_id, artist_name, download_type, image_link, is_adult, is_download," +
                " is_drm_music, is_favorite, is_localmusic, 1, 1, is_mobiledownload, is_ndrive, is_streaming, key_localmusic_url," +
                " key_thumbnail_id, ordering, title, track_id, track_key, video_id FROM PlayListTable_tmp;");

        // The temporary table is dropped only after the copy; dropping it earlier would lose every
        // playlist row.
        sqlList.add("DROP TABLE PlayListTable_tmp;");

        // Same create, rename, recreate, copy and drop pattern as for the playlist, with the same
        // 17 columns before and after.
        sqlList.add("CREATE TABLE IF NOT EXISTS CartTrackListTable (_id INTEGER PRIMARY KEY autoincrement,track_id INTEGER,title VARCHAR(255) NOT NULL," +
                "is_streaming INTEGER,is_download INTEGER,is_adult INTEGER,is_favorite INTEGER,album_id INTEGER," +
                "album_title VARCHAR(255) NOT NULL,artist_id INTEGER,artist_name VARCHAR(255) NOT NULL," +
                "image_link TEXT,is_ndrive INTEGER,is_drm_music INTEGER,video_id INTEGER,download_type INTEGER," +
                "is_mobiledownload INTEGER);");

        sqlList.add("ALTER TABLE CartTrackListTable RENAME TO CartTrackListTable_tmp;");

        sqlList.add("CREATE TABLE IF NOT EXISTS CartTrackListTable (_id INTEGER PRIMARY KEY autoincrement,track_id INTEGER,title VARCHAR(255) NOT NULL," +
                "is_streaming INTEGER,is_download INTEGER,is_adult INTEGER,is_favorite INTEGER,album_id INTEGER," +
                "album_title VARCHAR(255) NOT NULL,artist_id INTEGER,artist_name VARCHAR(255) NOT NULL," +
                "image_link TEXT,is_ndrive INTEGER,is_drm_music INTEGER,video_id INTEGER,download_type INTEGER," +
                "is_mobiledownload INTEGER);");

        // All 17 columns are copied unchanged, so this rebuild alters no values. Each named column
        // must exist in the old cart table; otherwise the INSERT fails and, since errors are not
        // ignored, the upgrade stops.
        sqlList.add("INSERT INTO CartTrackListTable(_id, album_id, album_title, artist_id, artist_name, download_type," +
                " image_link, is_adult, is_download, is_drm_music, is_favorite, is_mobiledownload, is_ndrive, is_streaming, title," +
                " track_id, video_id) SELECT _id, album_id, album_title, artist_id, artist_name, download_type, image_link," +
                " is_adult, is_download, is_drm_music, is_favorite, is_mobiledownload, is_ndrive, is_streaming, title, track_id, video_id" +
                " FROM CartTrackListTable_tmp;");

        sqlList.add("DROP TABLE CartTrackListTable_tmp;");

        // Created only when absent. An existing RecentPlayListTable is left unchanged here and
        // receives its musician-league columns later in AddPlayListGroupStep.
        sqlList.add("CREATE TABLE IF NOT EXISTS RecentPlayListTable (_key TEXT PRIMARY KEY,track_id INTEGER," +
                "title VARCHAR(255) NOT NULL,has_lyric INTEGER,is_adult INTEGER,is_favorite INTEGER,album_id INTEGER," +
                "album_title VARCHAR(255) NOT NULL,artist_id INTEGER,artist_name VARCHAR(255) NOT NULL," +
                "image_link TEXT,track_key TEXT,is_ndrive INTEGER,is_drm_music INTEGER," +
                "video_id INTEGER,download_type INTEGER,key_thumbnail_id TEXT," +
                "is_localmusic INTEGER,key_localmusic_url TEXT,play_start_time LONG);");

        // RebuildChannelStep later drops this table without IF EXISTS, so that step depends on
        // this table having been created.
        sqlList.add("CREATE TABLE IF NOT EXISTS RecentCardPlayListTable (_key TEXT PRIMARY KEY,card_id INTEGER," +
                "play_start_time LONG);");

        // Created only when absent, already including image_artist_link, track_disk_no and
        // track_cd_no. An existing download table keeps its old column set, which the ALTERs below
        // extend.
        sqlList.add("CREATE TABLE IF NOT EXISTS DownloadTrackListTable (_id INTEGER PRIMARY KEY autoincrement," +
                "track_id INTEGER,track_key TEXT,title VARCHAR(255) NOT NULL,artist_name VARCHAR(255) NOT NULL," +
                "content_path VARCHAR(255),content_length INTEGER,download_state VARCHAR(24) NOT NULL,date BIGINT," +
                "is_adult INTEGER,is_favorite INTEGER,album_id INTEGER,album_title VARCHAR(255) NOT NULL," +
                "artist_id INTEGER,is_drm_music INTEGER,content_build_date VARCHAR(255),user_id VARCHAR(255)," +
                "thumbnail_path VARCHAR(255),is_ndrive INTEGER,download_type INTEGER,video_id INTEGER," +
                "image_link TEXT,bitrate TEXT,image_artist_link VARCHAR(255)," +
                "track_disk_no INTEGER,track_cd_no INTEGER);");


        // These extend a download table that predates the three columns. SQLite adds one column
        // per ALTER statement.
        sqlList.add("ALTER TABLE DownloadTrackListTable ADD image_artist_link VARCHAR(255);");
        sqlList.add("ALTER TABLE DownloadTrackListTable ADD track_disk_no INTEGER;");
        sqlList.add("ALTER TABLE DownloadTrackListTable ADD track_cd_no INTEGER;");

        // Rewrites the path segment '/album/95/' to '/album/240/' in every image_link; for example
        // .../album/95/a.jpg becomes .../album/240/a.jpg. Rows without that segment, or with a
        // NULL link, are left unchanged.
        sqlList.add("UPDATE DownloadTrackListTable SET image_link = REPLACE(image_link, '/album/95/', '/album/240/');");

        return sqlList.toArray(new String[0]);

    }

    @Override
    public boolean isIgnoreError() {
        // Errors are fatal, so a failure anywhere in the batch stops the upgrade with the version
        // still at 13.
        return false;
    }

}
