/*
 * Migrates the schema from version 12 to 13 by adding a text bitrate column to
 * DownloadTrackListTable. Errors are not ignored, so a failure of this single statement stops the
 * whole upgrade.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

class AddBitrateColumnStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 12;
    }

    @Override
    public int getToVersion() {
        return 13;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();
        sqlList.add("ALTER TABLE DownloadTrackListTable ADD bitrate TEXT;");
        return sqlList.toArray(new String[0]);
    }

    @Override
    public boolean isIgnoreError() {
        return false;
    }

}
