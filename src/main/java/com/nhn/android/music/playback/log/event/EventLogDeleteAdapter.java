/*
 * Shared Room statement that deletes event log rows whose createDate is more than three days older
 * than the current local time.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class EventLogDeleteAdapter extends SharedSQLiteStatement {
    final EventLogDaoImpl dao;

    EventLogDeleteAdapter(EventLogDaoImpl eventLogDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = eventLogDaoImpl;
    }

    @Override
    public String createQuery() {
        // createDate holds epoch milliseconds, so it is divided by 1000 to suit SQLite's unixepoch
        // modifier.
        return "DELETE FROM event_log WHERE datetime(createDate/1000,'unixepoch','localtime') <  datetime('now','localtime','-3 day')";
    }
}
