/*
 * Names the three kinds of musician and turns each into the path segment that the musician
 * endpoints use.
 */
package com.nhn.android.music.musician;

/**
 * Kind of musician a home page shows: a catalogue artist, a league musician, or an artist linked
 * to a league musician.
 */
public enum MusicianType {
    ARTIST("artist"),
    MUSICIAN_LEAGUER("league"),
    /**
     * This shares "artist" with ARTIST, so a path value cannot be mapped back to a single
     * constant.
     */
    ARTIST_MUSICIAN_LEAGUE_LINKED("artist");

    private final String value;

    MusicianType(String value) {
        this.value = value;
    }

    /**
     * The path segment of the musician endpoints; a missing type is taken as ARTIST.
     */
    public static String getValue(MusicianType type) {
        // Static so that a null type can be handled: null gives "artist", the same as ARTIST.
        return type != null ? type.value : ARTIST.value;
    }
}
