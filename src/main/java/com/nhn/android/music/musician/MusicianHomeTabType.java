/*
 * Lists the musician home tabs; a tab tag is matched against the constant names to find its type.
 */
package com.nhn.android.music.musician;

/**
 * Tabs of the musician home; a tab's tag is the constant's name.
 */
public enum MusicianHomeTabType {
    TRACK, ALBUM, VIDEO, MUSICNS, LEAGUE, LEAGUE_VIDEO;

    /**
     * Unknown or missing tags give TRACK.
     */
    public static MusicianHomeTabType findByTabTag(Object tag) {
        // The tag is compared by its toString against the exact, case-sensitive constant name. For
        // example, "ALBUM" gives ALBUM, while "album", an unknown tag or null falls through to
        // TRACK.
        if (tag != null) {
            for (MusicianHomeTabType type : values()) {
                if (type.name().equals(tag.toString())) {
                    return type;
                }
            }
        }
        return TRACK;
    }
}
