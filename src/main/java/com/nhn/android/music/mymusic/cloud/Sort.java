/*
 * Defines the two list sort options, each pairing a display string resource with the value sent as
 * the sort parameter ("name" or "date").
 */
package com.nhn.android.music.mymusic.cloud;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

enum Sort implements ValueOption {

    ABC(R.string.text_sorting_abc, "name"),
    DATE(R.string.text_sorting_date, "date");

    @StringRes
    int id;
    String value;

    Sort(int displayNameId, String value) {
        this.id = displayNameId;
        this.value = value;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public ValueOption[] getValues() {
        return values();
    }

    public static Sort findByValue(String value) {
        for (Sort sort : values()) {
            if (TextUtils.equals(sort.getValue(), value)) return sort;
        }

        // Null or unknown values fall back to ABC, so callers never get null.
        return ABC;
    }


}
