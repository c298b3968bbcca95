/*
 * Sort options for musician tag lists. Each constant pairs a label string resource with the value
 * sent as the sort parameter. findByValue turns a stored value back into a constant, and the tag
 * row binder uses it to choose its layout.
 */
package com.nhn.android.music.musician.tag;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public enum MusicianTagSortType implements ValueOption {
    DATE(R.string.text_sorting_release, "DATE"), POPULAR(R.string.text_sorting_popular, "POPULAR");

    @StringRes
    int id;
    String value;

    /**
     * Returned by findByValue for any value that has no match.
     */
    public static final MusicianTagSortType DEFAULT_TYPE = MusicianTagSortType.DATE;

    MusicianTagSortType(@StringRes int id, String value) {
        this.id = id;
        this.value = value;
    }

    @StringRes
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public ValueOption[] getValues() {
        return values();
    }

    /**
     * Only "DATE" and "POPULAR", in exact case, match; any other string or null gives DATE, so a
     * tag row with an unknown keyword is drawn in its date style.
     */
    public static MusicianTagSortType findByValue(String value) {
        MusicianTagSortType[] sortTypes = values();
        for (MusicianTagSortType type : sortTypes) {
            if (TextUtils.equals(type.getValue(), value)) {
                return type;
            }
        }
        return DEFAULT_TYPE;
    }
}
