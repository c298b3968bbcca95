/*
 * Migrates from version 15 to 16 by setting is_preferred_play_download_track to 1 on every
 * PlayListTable row, overwriting any earlier value. Errors stop the upgrade.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

class PreferredDownloadStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 15;
    }

    @Override
    public int getToVersion() {
        return 16;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();

        sqlList.add("UPDATE PlayListTable SET is_preferred_play_download_track = 1;");

        return sqlList.toArray(new String[0]);

    }

    @Override
    public boolean isIgnoreError() {
        return false;
    }

}
