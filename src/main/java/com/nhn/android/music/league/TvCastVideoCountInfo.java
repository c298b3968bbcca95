/*
 * Write-only holder of six string fields with no getters, so the values leave only through
 * serialisation of the fields themselves; any field not set stays null.
 */
package com.nhn.android.music.league;

/**
 * Play count report of a video, sent as JSON (field names are the keys the count server reads).
 */
public class TvCastVideoCountInfo {
    private String sid;
    private String pv;
    private String vid;
    private String d;
    private String os;
    private String osv;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }
}
