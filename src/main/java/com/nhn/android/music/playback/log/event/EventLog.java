/*
 * Holds one transaction's log payload for Gson serialization, with the short serialized names as
 * JSON keys. It decides whether the payload has reached an end state by scanning the event's
 * items.
 */
package com.nhn.android.music.playback.log.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.nhn.android.music.utils.CollectionUtils;

import java.util.List;

public class EventLog {
    @SerializedName("tid")
    private String tid;
    @SerializedName("cid")
    private String cid;
    @SerializedName("pt")
    private float playTime;
    @SerializedName("evt")
    private Event event;
    @SerializedName("extra")
    private EventLogExtra extra;

    public EventLog(@NonNull String tid, @NonNull String cid, @Nullable float playTime, @NonNull Event event, @Nullable EventLogExtra extra) {
        this.tid = tid;
        this.cid = cid;
        this.playTime = playTime;
        this.event = event;
        this.extra = extra;
    }

    public String getTid() {
        return tid;
    }

    public String getCid() {
        return cid;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EventLog{");
        sb.append("tid='").append(tid).append('\'');
        sb.append(", cid='").append(cid).append('\'');
        sb.append(", pt=").append(playTime);
        sb.append(", evt=").append(event);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A log with no event is never treated as ended; otherwise the answer comes from the event's
     * items.
     */
    public boolean isEnded() {
        if (event == null) {
            return false;
        }

        return EventLog.hasEndState(event.getItems());
    }

    /**
     * True as soon as any item carries an event that Event.Type.isEndState accepts, wherever it
     * sits in the list; a null or empty list gives false.
     */
    public static boolean hasEndState(List<LogItem> sentLogs) {
        if (CollectionUtils.isEmpty(sentLogs)) {
            return false;
        }

        for (LogItem item : sentLogs) {
            if (Event.Type.isEndState(item.getEvent())) {
                return true;
            }
        }

        return false;
    }
}
