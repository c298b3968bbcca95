/*
 * Mutable fluent builder whose package-visible fields LogItem's constructor reads directly; unset
 * fields stay 0 or null.
 */
package com.nhn.android.music.playback.log.event;

class LogItemBuilder {
    int sequence;
    String text;
    String event;
    float cumulativeTime;

    public LogItemBuilder setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public LogItemBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public LogItemBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public LogItemBuilder setCumulativeTime(float cumulativeTime) {
        this.cumulativeTime = cumulativeTime;
        return this;
    }

    /**
     * Each call makes a new LogItem from the current field values, so one builder can produce
     * several items.
     */
    public LogItem build() {
        return new LogItem(this);
    }
}
