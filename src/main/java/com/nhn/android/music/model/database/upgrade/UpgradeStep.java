/*
 * One migration step: version range, SQL statements, and error tolerance.
 */
package com.nhn.android.music.model.database.upgrade;

public interface UpgradeStep {

    public int getFromVersion();

    public int getToVersion();

    public String[] getSqlStatements();

    public boolean isIgnoreError();
}
