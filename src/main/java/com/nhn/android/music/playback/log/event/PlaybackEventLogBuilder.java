/*
 * Collects the transaction id, content id, partner info and duration for a PlaybackEventLog. build
 * passes the builder itself to the PlaybackEventLog constructor, which reads these fields
 * directly.
 */
package com.nhn.android.music.playback.log.event;

import java.util.List;

class PlaybackEventLogBuilder {
    /**
     * No setter fills these lists here. Left null, they become empty lists in the PlaybackEventLog
     * constructor.
     */
    List<LogItem> sentLogs;
    List<LogItem> queuingLogs;
    String transactionId;
    String contentId;
    String staLogInfo;
    /**
     * Stays 0 unless setDuration is called.
     */
    float duration;

    public PlaybackEventLogBuilder setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public PlaybackEventLogBuilder setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public PlaybackEventLogBuilder setStaLogInfo(String staLogInfo) {
        this.staLogInfo = staLogInfo;
        return this;
    }

    public PlaybackEventLogBuilder setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public PlaybackEventLog build() {
        return new PlaybackEventLog(this);
    }
}
