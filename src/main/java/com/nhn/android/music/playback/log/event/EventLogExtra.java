/*
 * Carries the optional partner field of a log, which Gson writes as partner, copied from an
 * ExtraBuilder.
 */
package com.nhn.android.music.playback.log.event;

import com.google.gson.annotations.SerializedName;

public class EventLogExtra {
    @SerializedName("partner")
    private String partner;

    EventLogExtra(ExtraBuilder builder) {
        this.partner = builder.partner;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Extra{");
        sb.append("partner='").append(partner).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
