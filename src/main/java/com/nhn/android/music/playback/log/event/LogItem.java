/*
 * One playback event entry with a sequence number, type text, event name and cumulative time. It
 * is created from a LogItemBuilder and compared by value across all four fields.
 */
package com.nhn.android.music.playback.log.event;

import com.google.gson.annotations.SerializedName;

class LogItem {

    @SerializedName("sq")
    private int sequence;
    @SerializedName("t")
    private String text;
    @SerializedName("e")
    private String event;
    @SerializedName("ct")
    private float cumulativeTime;

    public LogItem(LogItemBuilder builder) {
        this.sequence = builder.sequence;
        this.text = builder.text;
        this.event = builder.event;
        this.cumulativeTime = builder.cumulativeTime;
    }

    public int getSequence() {
        return sequence;
    }

    public String getText() {
        return text;
    }

    public String getEvent() {
        return event;
    }

    public float getCumulativeTime() {
        return cumulativeTime;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Log{");
        sb.append("sq=").append(sequence);
        sb.append(", t='").append(text).append('\'');
        sb.append(", e='").append(event).append('\'');
        sb.append(", ct=").append(cumulativeTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Equal only when sequence, cumulative time, text and event all match. Times go through
     * Float.compare, so 0.0f and -0.0f differ and NaN equals NaN. text and event must be non-null
     * here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogItem)) {
            return false;
        }

        LogItem log = (LogItem) o;

        if (sequence != log.sequence) {
            return false;
        }
        if (Float.compare(log.cumulativeTime, cumulativeTime) != 0) {
            return false;
        }
        if (!text.equals(log.text)) {
            return false;
        }
        return event.equals(log.event);
    }

    @Override
    public int hashCode() {
        int result = sequence;
        result = 31 * result + text.hashCode();
        result = 31 * result + event.hashCode();
        // Zero contributes 0 and any other value its bit pattern; -0.0f has nonzero bits, which
        // keeps the hash in step with the Float.compare check in equals.
        result = 31 * result + (cumulativeTime != +0.0f ? Float.floatToIntBits(cumulativeTime) : 0);
        return result;
    }
}
