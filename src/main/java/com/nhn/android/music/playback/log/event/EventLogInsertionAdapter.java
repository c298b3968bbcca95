/*
 * Binds an EventLogEntity to a ten-column INSERT OR REPLACE on event_log, so a row that conflicts
 * with an existing one on a unique constraint replaces it instead of failing.
 * EventLogDaoImpl.insertAll runs it inside a transaction.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

class EventLogInsertionAdapter extends EntityInsertionAdapter<EventLogEntity> {
    final EventLogDaoImpl dao;

    EventLogInsertionAdapter(EventLogDaoImpl eventLogDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = eventLogDaoImpl;
    }

    @Override
    public String createQuery() {
        // The column order here fixes the bind positions used below.
        return "INSERT OR REPLACE INTO `event_log`(`contentId`,`tid`,`partner`,`ft`,`sent`,`sq`,`t`,`e`,`ct`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, EventLogEntity item) {
        // bindString rejects null, so each string is checked and bound as SQL NULL when missing.
        if (item.getContentId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, item.getContentId());
        }
        if (item.getTid() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, item.getTid());
        }
        if (item.getPartner() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, item.getPartner());
        }
        // The float widens to double for bindDouble.
        statement.bindDouble(4, item.getFromTime());
        // SQLite has no boolean type, so sent is stored as 1 or 0.
        statement.bindLong(5, (long) (item.isSent() ? 1 : 0));
        statement.bindLong(6, item.getSq());
        if (item.getType() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, item.getType());
        }
        if (item.getEvent() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, item.getEvent());
        }
        statement.bindDouble(9, item.getCurrentTime());
        // The date becomes a long through DateConverter. A null result is stored as NULL so the
        // loader's isNull check can map it back.
        Long toLong = DateConverter.toLong(item.getCreateDate());
        if (toLong == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, toLong.longValue());
        }
    }
}
