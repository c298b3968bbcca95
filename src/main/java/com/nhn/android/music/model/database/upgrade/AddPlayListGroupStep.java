/*
 * Migrates from version 14 to 15 by adding grouping and display columns to PlayListTable and
 * musician-league columns to RecentPlayListTable. playlist_id is filled from each row's _id right
 * after it is added. A preference value read when the list is built decides whether one extra
 * statement reverses the stored ordering, so the returned statements can differ between calls.
 */
package com.nhn.android.music.model.database.upgrade;

import com.nhn.android.music.controller.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

class AddPlayListGroupStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 14;
    }

    @Override
    public int getToVersion() {
        return 15;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();

        sqlList.add("ALTER TABLE PlayListTable ADD playlist_id INTEGER;");
        // This must follow the ALTER that creates playlist_id. The IN subquery matches every row,
        // so each row gets a playlist_id equal to its own _id.
        sqlList.add("UPDATE PlayListTable SET playlist_id=_id WHERE _id IN (SELECT _id FROM PlayListTable);");
        sqlList.add("ALTER TABLE PlayListTable ADD group_id VARCHAR(255);");
        sqlList.add("ALTER TABLE PlayListTable ADD group_name VARCHAR(255);");
        sqlList.add("ALTER TABLE PlayListTable ADD playable_type INTEGER;");
        sqlList.add("ALTER TABLE PlayListTable ADD big_image_url TEXT;");
        sqlList.add("ALTER TABLE PlayListTable ADD musician_home_url TEXT;");

        // The spelling is_muisician_league must stay as written, because MusicianLeagueStep's
        // UPDATE and CreateTablesStep's RecentPlayListTable use the same name.
        sqlList.add("ALTER TABLE RecentPlayListTable ADD is_muisician_league INTEGER;");
        sqlList.add("ALTER TABLE RecentPlayListTable ADD musician_league_image_url TEXT;");
        sqlList.add("ALTER TABLE RecentPlayListTable ADD musician_home_url TEXT;");
        sqlList.add("ALTER TABLE RecentPlayListTable ADD musician_league_end_url TEXT;");

        // When the playlist order preference equals 100, each ordering becomes the row count minus
        // itself. With 5 rows, ordering 1 becomes 4 and ordering 4 becomes 1. For any other value
        // no reordering statement is added.
        final int SERVER_ORDER = 100;
        if (PreferenceHelper.getInstance().getPlaylistOrder() == SERVER_ORDER) {
            sqlList.add("UPDATE PlayListTable SET ordering = (SELECT Count(*) " +
                    "FROM PlayListTable) - ordering");
        }

        return sqlList.toArray(new String[0]);

    }

    @Override
    public boolean isIgnoreError() {
        return false;
    }

}
