/*
 * Declares the event log storage operations: batch insert, reading every row as a Flowable, and
 * deleting rows by transaction id.
 */
package com.nhn.android.music.playback.log.event;

import java.util.List;

public interface EventLogDao {
    void insertAll(List<EventLogEntity> eventLogList);

    io.reactivex.Flowable<List<EventLogEntity>> getAllLogs();

    int deleteByTids(List<String> tids);
}
