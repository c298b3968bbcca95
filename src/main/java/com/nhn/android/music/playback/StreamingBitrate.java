/*
 * Streaming bitrates, each with a numeric id and a label. Either one can be looked up with a scan
 * over all constants that falls back to BITRATE_UNDEFINED.
 */
package com.nhn.android.music.playback;

import android.text.TextUtils;

/**
 * StreamingBitrate 지정.
 */
public enum StreamingBitrate {
    /**
     * undefined.
     */
    BITRATE_UNDEFINED(-1, "UNDEFINED"),

    /**
     * aac.
     */
    BITRATE_AAC(0, "AAC_096"),

    /**
     * mp3 320 up.
     */
    BITRATE_320K(1, "MP3_320"),

    /**
     * mp3 192.
     */
    BITRATE_192K(2, "MP3_192"),

    /**
     * mp3 128.
     */
    BITRATE_128K(3, "MP3_128");

    private final int id;
    /**
     * This label differs from Enum.name(): BITRATE_AAC.getName() gives "AAC_096", while name()
     * gives "BITRATE_AAC".
     */
    private final String name;

    StreamingBitrate(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static StreamingBitrate find(int id) {
        for (StreamingBitrate rate : StreamingBitrate.values()) {
            if (id == rate.id) {
                return rate;
            }
        }
        return BITRATE_UNDEFINED;
    }

    /**
     * TextUtils.equals accepts null. Since no label is null, a null name returns
     * BITRATE_UNDEFINED.
     */
    public static StreamingBitrate findByName(String name) {
        for (StreamingBitrate rate : StreamingBitrate.values()) {
            if (TextUtils.equals(name, rate.name)) {
                return rate;
            }
        }
        return BITRATE_UNDEFINED;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
