/*
 * Pairs an Equalizer.Settings with a name and a timestamp, and orders presets by timestamp, oldest
 * first, so a sorted collection lists them chronologically.
 */
package com.nhn.android.music.playback.multitracker;

import android.media.audiofx.Equalizer;
import android.support.annotation.NonNull;

/**
 * It's like a {@code Equalizer.Settings} with timestamp and name property.
 *
 */
public class EqualizerPreset implements Comparable {

    private String name;

    private long timestamp;

    private Equalizer.Settings settings;

    public EqualizerPreset(String name, Equalizer.Settings settings, long timestamp) {
        this.name = name;

        this.settings = settings;
        setTimestamp(timestamp);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Equalizer.Settings getSettings() {
        return settings;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Uses explicit comparisons instead of subtraction, so a gap larger than the int range cannot
     * overflow into the wrong sign.
     */
    public int compareTimestamp(@NonNull EqualizerPreset other) {
        if (this.timestamp < other.timestamp) {
            return -1;
        }
        else if (this.timestamp == other.timestamp) {
            return 0;
        }
        else {
            return 1;
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Class.cast throws ClassCastException for an argument that is not a preset, instead of
        // comparing it.
        EqualizerPreset other = EqualizerPreset.class.cast(o);
        return compareTimestamp(other);
    }
}
