/*
 * Maps the badge code string carried by a TagUser to a constant, with UNKNOWN as the fallback for
 * anything unmatched.
 */
package com.nhn.android.music.tag;

import android.text.TextUtils;

public enum TagUserBadgeType {
    UNKNOWN("UNKNOWN"),
    OFFICIAL("OFFICIAL"),
    TAGDJ("TAGDJ"),
    MUSICNS("MUSICNS");

    private final String typeCode;

    private TagUserBadgeType(String code){
        typeCode = code;
    }

    public String getTypeCode(){
        return typeCode;
    }

    /**
     * @param typeCode : badgeType 값
     */
    public static TagUserBadgeType resolveType(String typeCode){
        // Compares against each code in declaration order with an exact, case-sensitive match.
        // Null or unmatched input falls through to UNKNOWN.
        for (final TagUserBadgeType entry : values()) {
            if (TextUtils.equals(typeCode, entry.getTypeCode())) {
                return entry;
            }
        }

        return UNKNOWN;
    }
}
