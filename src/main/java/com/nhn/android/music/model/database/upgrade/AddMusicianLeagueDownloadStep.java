/*
 * Migrates from version 18 to 19 by adding an integer is_musician_league column to
 * DownloadTrackListTable, the same column CreateTablesStep declares directly for new databases.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

class AddMusicianLeagueDownloadStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 18;
    }

    @Override
    public int getToVersion() {
        return 19;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();

        sqlList.add("ALTER TABLE DownloadTrackListTable ADD is_musician_league INTEGER;");

        return sqlList.toArray(new String[0]);

    }

    @Override
    public boolean isIgnoreError() {
        // Errors are not ignored, so a failed ALTER stops the upgrade before the version is set to
        // 19.
        return false;
    }

}
