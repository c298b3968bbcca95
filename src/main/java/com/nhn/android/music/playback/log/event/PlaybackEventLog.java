/*
 * Tracks the event log of one playback transaction, keeping undelivered items in queuingLogs and
 * delivered ones in sentLogs. queueEvent appends a timestamped item, and createBundle packages all
 * queued items into an EventLog for sending, with the last sent item as page view. markLogsSent
 * then moves that bundle's items from the queue to the sent list. The methods that touch the lists
 * synchronize on the instance, while the list getters hand out the live lists.
 */
package com.nhn.android.music.playback.log.event;

import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DateFormatter;
import com.nhn.android.music.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaybackEventLog {
    private List<LogItem> sentLogs;
    private List<LogItem> queuingLogs;

    private final String transactionId;
    private final String contentId;
    private final String staLogInfo;
    private float duration;
    /**
     * Type of the last event accepted by queueEvent. It is null until the first event, so the
     * first event of any type passes the repeat check.
     */
    private Event.Type lastEventType;

    PlaybackEventLog(PlaybackEventLogBuilder builder) {
        // When the builder supplies no lists, fresh empty lists are used, so neither list is null
        // after construction.
        this.sentLogs = (builder.sentLogs != null) ? builder.sentLogs : new ArrayList<LogItem>();
        this.queuingLogs = (builder.queuingLogs != null) ? builder.queuingLogs : new ArrayList<LogItem>();
        this.transactionId = builder.transactionId;
        this.contentId = builder.contentId;
        this.staLogInfo = builder.staLogInfo;
        this.duration = builder.duration;
        this.lastEventType = null;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getContentId() {
        return contentId;
    }

    public List<LogItem> getSentLogs() {
        return sentLogs;
    }

    public List<LogItem> getQueuingLogs() {
        return queuingLogs;
    }

    public String getStaLogInfo() {
        return staLogInfo;
    }

    /**
     * Used as the next sequence number. With 2 sent and 1 queued items, the next item gets 3.
     * Moving items between lists leaves the count unchanged.
     */
    private synchronized int countLogs() {
        return sentLogs.size() + queuingLogs.size();
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    private synchronized LogItem getLastSentLog() {
        if (sentLogs.size() == 0) {
            return null;
        }

        return sentLogs.get(sentLogs.size() - 1);
    }

    /**
     * queuingLogs.remove finds items by equals, and only items still in the queue move, so marking
     * the same bundle twice moves nothing the second time. Moved items keep the bundle's order in
     * the sent list.
     */
    synchronized void markLogsSent(EventLog eventLog) {
        if (eventLog == null) {
            return;
        }
        Event event = eventLog.getEvent();
        if (event == null) {
            return;
        }
        List<LogItem> items = event.getItems();
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (LogItem logItem : items) {
            if (queuingLogs.remove(logItem)) {
                sentLogs.add(logItem);
            }
        }
    }

    /**
     * An event is dropped when it repeats the last accepted type, or once either list holds an end
     * state as judged by EventLog.hasEndState. From then on, no event of any type is queued.
     */
    private boolean isRedundantEvent(Event.Type type) {
        if (lastEventType == type) {
            return true;
        }

        return EventLog.hasEndState(queuingLogs) ||
                EventLog.hasEndState(sentLogs);
    }

    /**
     * Appends directly, without the repeat check, sequence numbering or lastEventType update that
     * queueEvent applies.
     */
    synchronized boolean addSentLog(LogItem logItem) {
        return sentLogs.add(logItem);
    }

    synchronized boolean addQueuedLog(LogItem logItem) {
        return queuingLogs.add(logItem);
    }

    synchronized boolean queueEvent(Event.Type type, float duration) {
        if (isRedundantEvent(type)) {
            return false;
        }

        // If formatting yields an empty timestamp, nothing is queued and lastEventType stays as it
        // was.
        String timestamp = DateFormatter.formatIsoDate(new Date());
        if (StringUtils.isEmpty(timestamp)) {
            return false;
        }
        LogItem logItem = new LogItemBuilder()
                .setSequence(countLogs())
                .setEvent(type.name())
                .setText(timestamp)
                .setCumulativeTime(duration)
                .build();

        boolean result = queuingLogs.add(logItem);
        // lastEventType changes only on a successful add, so a rejected item does not block a
        // retry of the same type.
        if (result == true) {
            lastEventType = type;
        }
        return result;
    }

    /**
     * Returns null when nothing is queued. The queued items are copied into an array at call time,
     * so later items go into the next bundle, and these items stay queued until markLogsSent moves
     * them.
     */
    synchronized EventLog createBundle() {
        if (queuingLogs.isEmpty()) {
            return null;
        }

        Event event = new Event();
        LogItem pageView = getLastSentLog();
        // When a sent item exists, the most recent one is attached as page view; the queued items
        // are added the same way in both branches.
        if (pageView != null) {
            event.setPageView(pageView);
            event.addItems(queuingLogs.toArray(new LogItem[0]));
        } else {
            event.addItems(queuingLogs.toArray(new LogItem[0]));
        }
        // The bundle carries the duration as it stands now, and setDuration can change it before
        // the next bundle.
        return new EventLog(transactionId, contentId,
                duration, event, new ExtraBuilder().setPartner(staLogInfo).build());
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PlaybackEventLog{");
        sb.append("mSentLogs=").append(sentLogs);
        sb.append(", mQueuingLogs=").append(queuingLogs);
        sb.append(", mTransactionId='").append(transactionId).append('\'');
        sb.append(", mContentId='").append(contentId).append('\'');
        sb.append(", mStaLogInfo='").append(staLogInfo).append('\'');
        sb.append(", mDuration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
