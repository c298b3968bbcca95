/*
 * Room database type for the event log; its one member supplies the DAO.
 */
package com.nhn.android.music.playback.log.event;

import android.arch.persistence.room.RoomDatabase;

public abstract class PlaybackEventLogRoomDatabase extends RoomDatabase {

    public abstract EventLogDao getEventLogDao();
}
