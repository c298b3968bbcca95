/*
 * Holds one stored event log row: the content and transaction it belongs to, the entry's sequence
 * number, event name and text, two playback times, whether it was already sent, and when the row
 * was created. The insertion adapter and the loader in this package map each field to a column,
 * storing fromTime as ft, type as t, event as e and currentTime as ct.
 */
package com.nhn.android.music.playback.log.event;

import android.support.annotation.NonNull;

import java.util.Date;

public class EventLogEntity {
    @NonNull
    private String contentId;

    @NonNull
    private String tid;

    /**
     * May be null, in which case the insertion adapter binds SQL NULL.
     */
    private String partner;

    /**
     * The mapper fills this with the transaction's duration from PlaybackEventLog.
     */
    @NonNull
    private float fromTime;

    /**
     * Stored as 1 or 0, and read back as true for any non-zero value.
     */
    private boolean sent;

    /**
     * Position of the entry within its transaction's log. Reads order rows by it after contentId
     * and tid.
     */
    @NonNull
    private int sq;

    @NonNull
    private String type;

    @NonNull
    private String event;

    /**
     * The mapper fills this with the log item's cumulative time.
     */
    @NonNull
    private float currentTime;

    /**
     * Converted to and from a long by DateConverter. When the converted value is null, the column
     * holds NULL.
     */
    private Date createDate;

    @NonNull
    public String getContentId() {
        return contentId;
    }

    public void setContentId(@NonNull String contentId) {
        this.contentId = contentId;
    }

    @NonNull
    public String getTid() {
        return tid;
    }

    public void setTid(@NonNull String tid) {
        this.tid = tid;
    }

    @NonNull
    public String getPartner() {
        return partner;
    }

    public void setPartner(@NonNull String partner) {
        this.partner = partner;
    }

    @NonNull
    public float getFromTime() {
        return fromTime;
    }

    public void setFromTime(@NonNull float fromTime) {
        this.fromTime = fromTime;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @NonNull
    public int getSq() {
        return sq;
    }

    public void setSq(@NonNull int sq) {
        this.sq = sq;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    @NonNull
    public String getEvent() {
        return event;
    }

    public void setEvent(@NonNull String event) {
        this.event = event;
    }

    @NonNull
    public float getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(@NonNull float currentTime) {
        this.currentTime = currentTime;
    }

    @NonNull
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(@NonNull Date createDate) {
        this.createDate = createDate;
    }
}
