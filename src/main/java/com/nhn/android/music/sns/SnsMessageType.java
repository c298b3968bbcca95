/*
 * Kinds of shared content, each paired with the key that toString returns.
 */
package com.nhn.android.music.sns;

public enum SnsMessageType {

    PLAYER("player"),
    TRACK_IN_RADIO("trackInRadio"),
    ALBUM_END("albumEnd"),
    ARTIST_END("artistEnd"),
    MUSICIAN_LEAGUE_AUDIO("musician_league_audio"),
    MUSICIAN_LEAGUE_VIDEO("musician_league_video"),
    MYLIKE_MUSICIAN_LEAGUE_AUDIO("mylike_musician_league_audio"),
    MYLIKE_MUSICIAN_LEAGUE_VIDEO("mylike_musician_league_video"),
    VIDEO("video"),
    TAG("tag"),
    MUSICNS("musicns");

    private String mStr;

    SnsMessageType(String str) {
        mStr = str;
    }

    @Override
    public String toString() {
        return mStr;
    }

    /**
     * Matches on the constant name, such as "ALBUM_END", not on the toString key "albumEnd".
     * Unknown or null names return null.
     */
    public static SnsMessageType findByName(String name) {
        for (SnsMessageType candidate : values()) {
            if (candidate.name().equals(name)) {
                return candidate;
            }
        }
        return null;
    }
}
