/*
 * Age brackets for the age chart, each with a numeric id and a string resource for its label;
 * lookups by id or by name fall back to AGE_OVER_50.
 */
package com.nhn.android.music.chart;

import android.text.TextUtils;

import com.nhn.android.music.R;

public enum AgeRange {

    AGE_10(1, R.string.age_10),
    AGE_20(2, R.string.age_20),
    AGE_30(3, R.string.age_30),
    AGE_40(4, R.string.age_40),
    AGE_OVER_50(5, R.string.age_over_50);

    public int id;
    public int descResId;

    AgeRange(int id, int descResId) {
        this.id = id;
        this.descResId = descResId;
    }

    public int getId() {
        return id;
    }

    public int getDescResId() {
        return descResId;
    }

    public static AgeRange findById(int id) {
        for (AgeRange range : AgeRange.values()) {
            if (range.getId() == id) {
                return range;
            }
        }
        // Unknown ids, such as 0 or 6, map to the oldest bracket rather than null.
        return AGE_OVER_50;
    }

    public static AgeRange findByName(String name) {
        for (AgeRange range : AgeRange.values()) {
            if (TextUtils.equals(range.name(), name)) {
                return range;
            }
        }
        return AGE_OVER_50;
    }

    /**
     * Decade value, e.g. AGE_30 with id 3 gives 30 and AGE_OVER_50 gives 50.
     */
    public int getValue() {
        return id * 10;
    }
}
