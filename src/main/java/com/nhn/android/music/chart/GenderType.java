/*
 * Lists the two genders, each with an id, a request parameter code and a label resource. find maps
 * a code back to a gender.
 */
package com.nhn.android.music.chart;

import android.text.TextUtils;

import com.nhn.android.music.R;

public enum GenderType {
    MALE(1, "M", R.string.male),
    FEMALE(2, "F", R.string.female);

    private final int id;
    private final String parameter;
    private final int descResId;


    private GenderType(int id, String parameter, int descResId) {
        this.id = id;
        this.parameter = parameter;
        this.descResId = descResId;
    }

    public String getParameter() {
        return parameter;
    }

    public int getDescResId() {
        return descResId;
    }

    /**
     * Only an exact, case-sensitive "M" gives MALE; any other value, including null or "m", gives
     * FEMALE.
     */
    public static GenderType find(String value) {
        if (TextUtils.equals(value, MALE.getParameter())) {
            return MALE;
        }

        return FEMALE;
    }
}
