/*
 * Collects event logs into one request body with a fixed log version. It derives the tid list and
 * a comma-joined content-id string from them, both in insertion order.
 */
package com.nhn.android.music.playback.log.event;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventLogBatch {
    @SerializedName("logs")
    private List<EventLog> logs = new ArrayList<>();
    @SerializedName("logver")
    private String logVersion = "1.0";

    public EventLogBatch() {
    }

    public EventLogBatch(EventLog eventLog) {
        this();
        addLog(eventLog);
    }

    /**
     * Null logs are dropped, so a null createBundle() result can be passed in unchecked.
     */
    public void addLog(EventLog eventLog) {
        if (eventLog != null) {
            logs.add(eventLog);
        }
    }

    public List<String> getTids() {
        List<String> tids = new ArrayList<>();
        for (EventLog log : logs) {
            tids.add(log.getTid());
        }

        return tids;
    }

    public String joinCids() {
        List<String> cids = new ArrayList<>();
        for (EventLog log : logs) {
            cids.add(log.getCid());
        }

        // Example: content ids a and b join to a,b; an empty batch gives an empty string.
        return TextUtils.join(",", cids);
    }
}
