/*
 * Enumerates card kinds with numeric ids and serves as an adapter marker. find maps an id to a
 * constant and getType maps a name to one, and both fall back to UNKNOWN.
 */
package com.nhn.android.music.card.data;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

public enum CardType implements AdapterMarker {
    EMPTY(-2147483646),
    UNKNOWN(-2147483645),
    CHART(1),
    ALBUMS(2),
    LINK(3),
    ALBUM(4),
    GENREALBUMS(5),
    BANNER(6),
    CATEGORIZED_ALBUMS(17),
    TAG(8),
    MAGAZINE(9),
    TRACKS(10),
    RECOGNIZER(11),
    ARTIST(12),
    MUSICNS(13),
    ;

    public int getId() {
        return typeId;
    }

    /**
     * Scans all constants in order; for example, find(7) returns UNKNOWN because no constant uses
     * id 7.
     */
    public static CardType find(int typeId) {
        CardType[] values = values();
        for (CardType value : values) {
            if (typeId == value.typeId) {
                return value;
            }
        }

        return UNKNOWN;
    }

    /**
     * Case-insensitive, so "chart" gives CHART; a null or unknown name is swallowed by the catch
     * and yields UNKNOWN.
     */
    public static CardType getType(String typeName) {
        CardType type = UNKNOWN;
        try {
            type = valueOf(typeName.toUpperCase());
        } catch (Exception e) {
        }

        return type;
    }

    int typeId;

    private CardType(int typeId) {
        this.typeId = typeId;
    }
}
