/*
 * Maps server grade codes to user grade constants, each paired with the string resource for its
 * label. resolveType turns a code into a constant.
 */
package com.nhn.android.music.tag;

import android.text.TextUtils;

import com.nhn.android.music.R;

public enum TagUserGradeType {
    UNKNOWN("UNKNOWN", R.string.tag_user_grade_unknown),
    LISTENER("LISTENER", R.string.tag_user_grade_listener),
    BASIC("BASIC", R.string.tag_user_grade_dj),
    MASTER("MASTER", R.string.tag_user_grade_gosu_dj),
    STAR("STAR", R.string.tag_user_grade_star_dj),
    SUPERSTAR("SUPERSTAR", R.string.tag_user_grade_super_star_dj),
    MUSICNS("MUSICNS", R.string.musicns_text);

    private final String typeCode;
    private final int descResId;

    TagUserGradeType(String typeCode, int descResId) {
        this.typeCode = typeCode;
        this.descResId = descResId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getDescResId() {
        return descResId;
    }

    /**
     * Compares codes case-sensitively and tolerates null: "STAR" gives STAR, while "star", null or
     * any unlisted code falls back to UNKNOWN.
     */
    public static TagUserGradeType resolveType(String typeCode) {
        TagUserGradeType[] values = TagUserGradeType.values();
        for (TagUserGradeType value : values) {
            if (TextUtils.equals(typeCode, value.getTypeCode())) {
                return value;
            }
        }

        return UNKNOWN;
    }
}
