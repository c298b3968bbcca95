/*
 * Concrete Room database for the single event_log table. Its open helper creates the table and the
 * identity row, checks the existing table's shape, and runs registered callbacks on create and
 * open. The database also tracks invalidation for event_log, clears all rows on request and
 * creates one DAO lazily.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class PlaybackEventLogRoomDatabase_Impl extends PlaybackEventLogRoomDatabase {
    /**
     * volatile, so a DAO published by one thread is seen fully built by the others.
     */
    private volatile EventLogDao eventLogDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. The first string passed after the delegate is the same identity hash
        // that createAllTables writes into room_master_table.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite key (contentId, tid, sq) allows one row per sequence number within
                // a content and transaction. partner and createDate are the only nullable columns,
                // and createDate holds the Long form that DateConverter produces.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `event_log` (`contentId` TEXT NOT NULL, `tid` TEXT NOT NULL, `partner` TEXT, `ft` REAL NOT NULL, `sent` INTEGER NOT NULL, `sq` INTEGER NOT NULL, `t` TEXT NOT NULL, `e` TEXT NOT NULL, `ct` REAL NOT NULL, `createDate` INTEGER, PRIMARY KEY(`contentId`, `tid`, `sq`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema identity hash; INSERT OR REPLACE keeps that single row
                // current.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2eb84f78d24659019c40b114465f8740\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only event_log; the identity table stays.
                _db.execSQL("DROP TABLE IF EXISTS `event_log`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Forwards creation to the callbacks registered on the builder, in order.
                if (PlaybackEventLogRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlaybackEventLogRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlaybackEventLogRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and invalidation tracker are set up before user callbacks
                // run, so those callbacks see a ready database.
                PlaybackEventLogRoomDatabase_Impl.this.mDatabase = _db;
                PlaybackEventLogRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PlaybackEventLogRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlaybackEventLogRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        PlaybackEventLogRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each column is given as name, type, not-null flag and primary-key position.
                // Positions 1 to 3 give the key order contentId, tid, sq, and 0 means the column
                // is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsEventLog = new HashMap<String, TableInfo.Column>(10);
                _columnsEventLog.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1));
                _columnsEventLog.put("tid", new TableInfo.Column("tid", "TEXT", true, 2));
                _columnsEventLog.put("partner", new TableInfo.Column("partner", "TEXT", false, 0));
                _columnsEventLog.put("ft", new TableInfo.Column("ft", "REAL", true, 0));
                _columnsEventLog.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0));
                _columnsEventLog.put("sq", new TableInfo.Column("sq", "INTEGER", true, 3));
                _columnsEventLog.put("t", new TableInfo.Column("t", "TEXT", true, 0));
                _columnsEventLog.put("e", new TableInfo.Column("e", "TEXT", true, 0));
                _columnsEventLog.put("ct", new TableInfo.Column("ct", "REAL", true, 0));
                _columnsEventLog.put("createDate", new TableInfo.Column("createDate", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEventLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEventLog = new TableInfo("event_log", _columnsEventLog, _foreignKeysEventLog, _indicesEventLog);
                final TableInfo _existingEventLog = TableInfo.read(_db, "event_log");
                // Any mismatch, such as ft found nullable, throws with both table shapes in the
                // message, and the database does not open.
                if (!_infoEventLog.equals(_existingEventLog)) {
                    throw new IllegalStateException("Migration didn't properly handle event_log(com.nhn.android.music.playback.log.event.PlaybackEventLogEntity).\n"
                            + " Expected:\n" + _infoEventLog + "\n"
                            + " Found:\n" + _existingEventLog);
                }
            }
        }, "2eb84f78d24659019c40b114465f8740", "b3f3c56754476256c89ca5d61b5141bd");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        // The helper is made by the factory carried in the configuration, with this delegate as
        // its callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers can watch only event_log.
        return new InvalidationTracker(this, "event_log");
    }

    /**
     * Deletes every row, as Room 1.1 generates it: in one transaction, then checkpoints the
     * write-ahead log and vacuums outside any transaction.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `event_log`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends, so the deletion is copied from the
            // write-ahead log into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // When a caller's outer transaction is still open, VACUUM is skipped, since SQLite
            // refuses it inside a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public EventLogDao getEventLogDao() {
        // Double-checked locking: the lock is taken only while no DAO exists, and the second check
        // inside it keeps a single instance per database.
        if (eventLogDao != null) {
            return eventLogDao;
        } else {
            synchronized(this) {
                if(eventLogDao == null) {
                    eventLogDao = new EventLogDaoImpl(this);
                }
                return eventLogDao;
            }
        }
    }
}
