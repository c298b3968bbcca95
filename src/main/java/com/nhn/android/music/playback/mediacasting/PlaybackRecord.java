/*
 * Holds a playback's duration, last position and maximum position; toString prints them as
 * Record{duration=180, lastPosition=20, maxPosition=95}.
 */
package com.nhn.android.music.playback.mediacasting;

class PlaybackRecord {

    public int duration;
    public int lastPosition;
    public int maxPosition;

    @Override
    public String toString() {
        return new StringBuffer("Record{")
                .append("duration=").append(duration)
                .append(", lastPosition=").append(lastPosition)
                .append(", maxPosition=").append(maxPosition)
                .append('}').toString();
    }

}
