/*
 * Runs the prepared event_log query on the DAO's database and turns each cursor row into an
 * EventLogEntity, returning them as a list in cursor order. EventLogDaoImpl.getAllLogs wraps this
 * in Flowable.fromCallable, so the query runs once per subscription. The cursor is closed in a
 * finally block whether mapping finishes or throws.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class EventLogLoader implements Callable {
    final EventLogDaoImpl dao;
    final RoomSQLiteQuery statement;

    EventLogLoader(EventLogDaoImpl eventLogDaoImpl, RoomSQLiteQuery statement) {
        this.dao = eventLogDaoImpl;
        this.statement = statement;
    }

    /**
     * Returns the RoomSQLiteQuery to Room's shared pool when the loader is garbage collected
     * rather than after each call, so the same query stays usable for repeated subscriptions.
     */
    @Override
    protected void finalize() {
        this.statement.release();
    }

    @Override
    public Object call() throws Exception {
        return loadEntries();
    }

    public List<EventLogEntity> loadEntries() throws Exception {
        Cursor query = this.dao.database.query(this.statement);
        try {
            // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is absent, and the finally block still closes
            // the cursor.
            int contentIdColumn = query.getColumnIndexOrThrow("contentId");
            int tidColumn = query.getColumnIndexOrThrow("tid");
            int partnerColumn = query.getColumnIndexOrThrow("partner");
            int fromTimeColumn = query.getColumnIndexOrThrow("ft");
            int sentColumn = query.getColumnIndexOrThrow("sent");
            int sqColumn = query.getColumnIndexOrThrow("sq");
            int typeColumn = query.getColumnIndexOrThrow("t");
            int eventColumn = query.getColumnIndexOrThrow("e");
            int currentTimeColumn = query.getColumnIndexOrThrow("ct");
            int createDateColumn = query.getColumnIndexOrThrow("createDate");
            // Presizing to the row count avoids regrowth while the list fills.
            List<EventLogEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                EventLogEntity eventLogEntity = new EventLogEntity();
                eventLogEntity.setContentId(query.getString(contentIdColumn));
                eventLogEntity.setTid(query.getString(tidColumn));
                eventLogEntity.setPartner(query.getString(partnerColumn));
                eventLogEntity.setFromTime(query.getFloat(fromTimeColumn));
                // Any non-zero stored value reads as true.
                eventLogEntity.setSent(query.getInt(sentColumn) != 0);
                eventLogEntity.setSq(query.getInt(sqColumn));
                eventLogEntity.setType(query.getString(typeColumn));
                eventLogEntity.setEvent(query.getString(eventColumn));
                eventLogEntity.setCurrentTime(query.getFloat(currentTimeColumn));
                // isNull is checked first because getLong cannot express NULL. A NULL column
                // passes null to DateConverter.
                eventLogEntity.setCreateDate(DateConverter.toDate(query.isNull(createDateColumn) ? null : Long.valueOf(query.getLong(createDateColumn))));
                arrayList.add(eventLogEntity);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}
