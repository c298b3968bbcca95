/*
 * Migrates from version 17 to 18 by adding integer is_hqs and is_plug_album columns to both
 * PlayListTable and CartTrackListTable.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

class AddHqsPlugAlbumStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 17;
    }

    @Override
    public int getToVersion() {
        return 18;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();

        // SQLite's ALTER TABLE ADD adds one column per statement, so the four new columns take
        // four separate statements.
        sqlList.add("ALTER TABLE PlayListTable ADD is_hqs INTEGER;");
        sqlList.add("ALTER TABLE PlayListTable ADD is_plug_album INTEGER;");

        sqlList.add("ALTER TABLE CartTrackListTable ADD is_hqs INTEGER;");
        sqlList.add("ALTER TABLE CartTrackListTable ADD is_plug_album INTEGER;");

        return sqlList.toArray(new String[0]);

    }

    @Override
    public boolean isIgnoreError() {
        // Errors are fatal, so if any of the four ALTERs fails the manager throws before it sets
        // the version to 18.
        return false;
    }

}
