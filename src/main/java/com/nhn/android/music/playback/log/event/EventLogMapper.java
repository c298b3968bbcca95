/*
 * Converts a PlaybackEventLog's in-memory log items into EventLogEntity rows for storage, one row
 * per item, repeating the transaction-level fields (content id, transaction id, duration, partner
 * info) on every row. The sent and queuing lists are converted separately and differ only in the
 * sent flag. Both methods return null rather than an empty list when their source list is null or
 * empty, so a caller passing the result on must handle null.
 */
package com.nhn.android.music.playback.log.event;

import com.nhn.android.music.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class EventLogMapper {

    /**
     * Every row gets the current time as createDate, which the three-day cleanup in
     * EventLogDeleteAdapter compares against.
     */
    private static EventLogEntity toEntity(PlaybackEventLog playbackEventLog, LogItem item, boolean sent) {
        EventLogEntity entity = new EventLogEntity();
        entity.setContentId(playbackEventLog.getContentId());
        entity.setTid(playbackEventLog.getTransactionId());
        entity.setFromTime(playbackEventLog.getDuration());
        entity.setPartner(playbackEventLog.getStaLogInfo());
        entity.setSq(item.getSequence());
        entity.setEvent(item.getEvent());
        entity.setCurrentTime(item.getCumulativeTime());
        // The item's text goes into the type column; queueEvent fills that text with an ISO
        // timestamp.
        entity.setType(item.getText());
        entity.setCreateDate(new Date());
        entity.setSent(sent);
        return entity;
    }

    static List<EventLogEntity> toSentEntities(PlaybackEventLog playbackEventLog) throws Exception {
        List<LogItem> logItemList = playbackEventLog.getSentLogs();
        if (CollectionUtils.isEmpty(logItemList)) {
            return null;
        }

        // The loop runs over a copy, so once the copy is made, changes to the live list, such as
        // markLogsSent moving items, do not affect the iteration.
        List<LogItem> localLogList = new ArrayList<>(logItemList);
        List<EventLogEntity> entityList = new ArrayList<>();
        for (LogItem item : localLogList) {
            entityList.add(toEntity(playbackEventLog, item, true));
        }
        return entityList;
    }

    static List<EventLogEntity> toQueuingEntities(PlaybackEventLog playbackEventLog) throws Exception {
        List<LogItem> logItemList = playbackEventLog.getQueuingLogs();
        if (CollectionUtils.isEmpty(logItemList)) {
            return null;
        }

        // Same copy as in toSentEntities, with the sent flag set to false.
        List<LogItem> localLogList = new ArrayList<>(logItemList);
        List<EventLogEntity> entityList = new ArrayList<>();
        for (LogItem item : localLogList) {
            entityList.add(toEntity(playbackEventLog, item, false));
        }
        return entityList;
    }
}
