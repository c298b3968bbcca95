/*
 * Chooses and runs the schema migrations for an SQLite database. The constructor picks the step
 * list from the old version. A version-0 database gets only the full-schema create step; any other
 * version gets the incremental steps whose start version is at least the old one, kept in their
 * listed order. upgrade() then applies them one by one, recording each step's target version after
 * it, and turns the first fatal SQL error into an IllegalStateException.
 */
package com.nhn.android.music.model.database.upgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.nhn.android.music.model.database.DatabaseWrapper;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUpgradeManager {
    private DatabaseWrapper musicDatabase;
    private List<UpgradeStep> upgradeSteps;

    public DatabaseUpgradeManager(SQLiteDatabase daoDatabase, int oldVersion) {
        musicDatabase = new DatabaseWrapper(daoDatabase);

        Logger2.debug("DatabaseUpgradeManager", "oldVersion : " + oldVersion);

        // Version 0 means there is no schema yet, so only the full-schema step is used and the
        // incremental steps are skipped.
        if (oldVersion == 0) {
            upgradeSteps = new ArrayList<UpgradeStep>();
            upgradeSteps.add(new CreateTablesStep());
            return;
        }

        // List order is execution order. It must ascend by from-version, because each step assumes
        // the schema the previous step left behind.
        List<UpgradeStep> steps = new ArrayList<UpgradeStep>();
        steps.add(new AddBitrateColumnStep(/* 12 -> 13 */));
        steps.add(new PlayListRebuildStep(/* 13 -> 14 */));
        steps.add(new AddPlayListGroupStep(/* 14 -> 15 */));
        steps.add(new PreferredDownloadStep(/* 15 -> 16 */));
        steps.add(new MusicianLeagueStep(/* 16 -> 17 */));
        steps.add(new AddHqsPlugAlbumStep(/* 17 -> 18 */));
        steps.add(new AddMusicianLeagueDownloadStep(/* 18 -> 19 */));
        steps.add(new RebuildChannelStep(/* 19 -> 20 */));
        // Examples: oldVersion 16 keeps the steps starting at 16, 17, 18 and 19. oldVersion 20
        // keeps none, so upgrade() returns at once. Any oldVersion from 1 to 12 keeps all eight
        // steps, because the filter compares with >=.
        upgradeSteps = filterStepsFrom(steps, oldVersion);
    }

    private List<UpgradeStep> filterStepsFrom(List<UpgradeStep> steps, int fromVersion) {
        List<UpgradeStep> resultSteps = new ArrayList<UpgradeStep>();
        for (UpgradeStep step : steps) {
            if (step.getFromVersion() >= fromVersion) {
                resultSteps.add(step);
            }
        }
        return resultSteps;
    }

    private void applyStep(DatabaseWrapper musicDatabase, @NonNull UpgradeStep step) throws SQLException {
        try {
            musicDatabase.executeStatements(step.getSqlStatements());
        } catch (SQLException e) {
            // When the step ignores errors, the exception is swallowed and the version is still
            // advanced below. MusicianLeagueStep takes this path.
            if (step.isIgnoreError() == false) {
                String message = "Update version : " + step.getToVersion()
                        + "\nMessage : " + e.getMessage();
                // Only the original message is carried into the new exception, prefixed with the
                // step's target version.
                throw new SQLException(message);
            }
        }
        // Reached only when the statements succeeded or their error was ignored, so the stored
        // version advances one step at a time.
        musicDatabase.setVersion(step.getToVersion());
    }

    public void upgrade() throws IllegalStateException {
        if (upgradeSteps == null || upgradeSteps.isEmpty()) {
            return;
        }
        DatabaseWrapper musicDatabase = this.musicDatabase;
        if (musicDatabase == null) {
            return;
        }
        try {
            for (UpgradeStep step : upgradeSteps) {
                applyStep(musicDatabase, step);
            }
        } catch (SQLException e) {
            // setVersion has already been called for every step that finished before the failure.
            // The message keeps the failed step's target version.
            throw new IllegalStateException("Failed upgrade : " + e.getMessage());
        }

    }

}
