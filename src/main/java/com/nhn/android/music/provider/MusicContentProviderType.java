/*
 * Lists the tables the provider exposes, each with its table name and the key columns used to
 * build update clauses. The path and content URI come from the constant's name, and the ordinal is
 * the UriMatcher code the provider registers.
 */
package com.nhn.android.music.provider;

import android.net.Uri;

public enum MusicContentProviderType {

    CART(
            "CartTrackListTable",
            "track_id"
    ),

    RECENT_PLAYLIST_TRACK(
            "RecentPlayListTable",
            "_key"
    ),

    CHANNEL(
            "ChannelTable",
            "_id"
    ),

    PLAYLIST(
            "PlayListTable_v2",
            "playlist_id"
    ),

    DOWNLOAD_TRACKS(
            "DownloadTrackListTable",
            "track_key"
    ),

    MUSIC_SEARCH_HISTORY(
            "MusicSearchTrackListTable",
            "track_id"
    ),

    MY_POPULAR_TRACK_LIST(
            "MyPopularTrackListTable",
            "_id"
    ),

    OLD_PLAYLIST(
            "PlayListTable",
            "track_id"
    ),

    ;

    final String path;

    final String tableName;

    final Uri uri;

    /**
     * Passed to UpdateClauseBuilder when an insert builds its equality clause.
     */
    final String[] whereClauseColumnName;

    /**
     * Varargs allow several key columns, but every constant here gives one.
     */
    MusicContentProviderType(String tableName, String... updateBy) {
        this.tableName = tableName;
        this.whereClauseColumnName = updateBy;

        this.path = name().toLowerCase();
        this.uri = Uri.parse("content://com.nhn.android.music.provider.content/" + path);
    }

    public String getPath() {
        return path;
    }

    public String getTableName() {
        return tableName;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * @see com.nhn.android.music.model.database.UpdateClauseBuilder
     */
    public String[] getWhereClauseColumnName() {
        return whereClauseColumnName;
    }

    /**
     * A linear scan over values(). Any ordinal outside the constants, including NO_MATCH (-1),
     * returns null.
     */
    public static MusicContentProviderType find(int ordinal) {
        for (MusicContentProviderType type : values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }

        return null;
    }

}
