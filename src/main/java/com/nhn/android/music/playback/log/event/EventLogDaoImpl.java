/*
 * Implements the event log storage on a Room database by handing work to package-local helpers.
 * Inserts go through the insertion adapter, reads go through a loader wrapped in a Flowable, and
 * deletes go through a statement built on each call. Each write runs inside a transaction that is
 * marked successful only after the statement finishes, so an exception ends the transaction
 * without committing.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;

import java.util.List;

public class EventLogDaoImpl implements EventLogDao {
    final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteAdapter;

    public EventLogDaoImpl(RoomDatabase database) {
        this.database = database;
        // Both adapters keep a reference back to this object, and the loader reaches the database
        // through the package-visible field above.
        this.insertionAdapter = new EventLogInsertionAdapter(this, database);
        this.deleteAdapter = new EventLogDeleteAdapter(this, database);
    }

    @Override
    public void insertAll(List<EventLogEntity> eventLogList) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(eventLogList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByTids(List<String> tids) {
        // The IN list gets one placeholder per tid, so three tids build "tid IN (?,?,?)". The
        // statement is compiled on every call because its text depends on the list size.
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM event_log WHERE tid IN (");
        StringUtil.appendPlaceholders(stringBuilder, tids.size());
        stringBuilder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(stringBuilder.toString());
        int i = 1;
        for (String str : tids) {
            // Bind positions start at 1. A null tid is bound as SQL NULL, which never matches
            // under IN.
            if (str == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, str);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int deletedCount = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deletedCount;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public io.reactivex.Flowable<List<EventLogEntity>> getAllLogs() {
        // The query is acquired once, and each subscription runs the loader again. Rows come
        // sorted by contentId, then tid, then sq, so a transaction's entries return in sequence
        // order.
        return io.reactivex.Flowable.fromCallable(new EventLogLoader(this, RoomSQLiteQuery.acquire("SELECT * FROM event_log ORDER BY contentId, tid, sq ASC", 0)));
    }
}
