package com.nhn.android.music.playback.log.event;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room-built implementation of the database at schema version 1.
 */
public class PlaybackEventLogRoomDatabase_Impl extends PlaybackEventLogRoomDatabase {
    private volatile EventLogDao eventLogDao;

    @Override
    protected android.arch.persistence.a.c b(android.arch.persistence.room.a_2 config) {
        android.arch.persistence.room.l _openHelper = new android.arch.persistence.room.l(config, new android.arch.persistence.room.m(1) {
            @Override
            public void b(android.arch.persistence.a.b _db) {
                // The primary key of contentId, tid and sq means re-inserting the same sequence
                // for a transaction conflicts with the existing row.
                _db.c("CREATE TABLE IF NOT EXISTS `event_log` (`contentId` TEXT NOT NULL, `tid` TEXT NOT NULL, `partner` TEXT, `ft` REAL NOT NULL, `sent` INTEGER NOT NULL, `sq` INTEGER NOT NULL, `t` TEXT NOT NULL, `e` TEXT NOT NULL, `ct` REAL NOT NULL, `createDate` INTEGER, PRIMARY KEY(`contentId`, `tid`, `sq`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash lets Room detect a schema that does not match this code
                // at open time.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2eb84f78d24659019c40b114465f8740\")");
            }

            @Override
            public void a(android.arch.persistence.a.b _db) {
                // Drops the table; used when the database is rebuilt destructively, which loses
                // stored logs.
                _db.c("DROP TABLE IF EXISTS `event_log`");
            }

            @Override
            protected void d(android.arch.persistence.a.b _db) {
                // Runs the registered callbacks' onCreate after the table has been created.
                if (PlaybackEventLogRoomDatabase_Impl.this.c != null) {
                    int _size = PlaybackEventLogRoomDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlaybackEventLogRoomDatabase_Impl.this.c.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void c(android.arch.persistence.a.b _db) {
                // The opened database is stored before the callbacks run so they can use it.
                PlaybackEventLogRoomDatabase_Impl.this.a = _db;
                PlaybackEventLogRoomDatabase_Impl.this.a(_db);
                if (PlaybackEventLogRoomDatabase_Impl.this.c != null) {
                    int _size = PlaybackEventLogRoomDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlaybackEventLogRoomDatabase_Impl.this.c.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void e(android.arch.persistence.a.b _db) {
                final HashMap<String, android.arch.persistence.room.b.c> _columnsEventLog = new HashMap<String, android.arch.persistence.room.b.c>(10);
                _columnsEventLog.put("contentId", new android.arch.persistence.room.b.c("contentId", "TEXT", true, 1));
                _columnsEventLog.put("tid", new android.arch.persistence.room.b.c("tid", "TEXT", true, 2));
                _columnsEventLog.put("partner", new android.arch.persistence.room.b.c("partner", "TEXT", false, 0));
                _columnsEventLog.put("ft", new android.arch.persistence.room.b.c("ft", "REAL", true, 0));
                _columnsEventLog.put("sent", new android.arch.persistence.room.b.c("sent", "INTEGER", true, 0));
                _columnsEventLog.put("sq", new android.arch.persistence.room.b.c("sq", "INTEGER", true, 3));
                _columnsEventLog.put("t", new android.arch.persistence.room.b.c("t", "TEXT", true, 0));
                _columnsEventLog.put("e", new android.arch.persistence.room.b.c("e", "TEXT", true, 0));
                _columnsEventLog.put("ct", new android.arch.persistence.room.b.c("ct", "REAL", true, 0));
                _columnsEventLog.put("createDate", new android.arch.persistence.room.b.c("createDate", "INTEGER", false, 0));
                final HashSet<android.arch.persistence.room.b.d> _foreignKeysEventLog = new HashSet<android.arch.persistence.room.b.d>(0);
                final HashSet<android.arch.persistence.room.b.f> _indicesEventLog = new HashSet<android.arch.persistence.room.b.f>(0);
                final android.arch.persistence.room.b.b _infoEventLog = new android.arch.persistence.room.b.b("event_log", _columnsEventLog, _foreignKeysEventLog, _indicesEventLog);
                final android.arch.persistence.room.b.b _existingEventLog = android.arch.persistence.room.b.b.a(_db, "event_log");
                // Fails the open when the table found on disk does not match the expected columns
                // and key order.
                if (!_infoEventLog.equals(_existingEventLog)) {
                    throw new IllegalStateException("Migration didn't properly handle event_log(com.nhn.android.music.playback.log.event.PlaybackEventLogEntity).\n"
                            + " Expected:\n" + _infoEventLog + "\n"
                            + " Found:\n" + _existingEventLog);
                }
            }
        }, "2eb84f78d24659019c40b114465f8740", "b3f3c56754476256c89ca5d61b5141bd");
        final android.arch.persistence.a.e _sqliteConfig = android.arch.persistence.a.e.a(config.b)
                .a(config.c)
                .a(_openHelper)
                .a();
        final android.arch.persistence.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.c c() {
        return new android.arch.persistence.room.c(this, "event_log");
    }

    @Override
    public EventLogDao getEventLogDao() {
        if (eventLogDao != null) {
            return eventLogDao;
        } else {
            // Double-checked lazy init; the volatile field makes the created DAO visible to other
            // threads.
            synchronized(this) {
                if(eventLogDao == null) {
                    eventLogDao = new EventLogDaoImpl(this);
                }
                return eventLogDao;
            }
        }
    }
}
