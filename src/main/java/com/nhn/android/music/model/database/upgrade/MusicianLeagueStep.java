/*
 * Migrates from version 16 to 17 by setting is_muisician_league on every RecentPlayListTable row:
 * rows with a non-null musician_home_url get 1 and all others get 0.
 */
package com.nhn.android.music.model.database.upgrade;

import java.util.ArrayList;
import java.util.List;

public class MusicianLeagueStep implements UpgradeStep {

    @Override
    public int getFromVersion() {
        return 16;
    }

    @Override
    public int getToVersion() {
        return 17;
    }

    @Override
    public String[] getSqlStatements() {
        List<String> sqlList = new ArrayList<String>();
        sqlList.add("UPDATE RecentPlayListTable SET is_muisician_league = CASE WHEN musician_home_url IS NOT NULL then 1 ELSE 0 END;");
        return sqlList.toArray(new String[0]);
    }

    @Override
    public boolean isIgnoreError() {
        // Errors are ignored, so if the UPDATE fails the manager still sets the version to 17 and
        // carries on with the next step.
        return true;
    }

}
