/*
 * Sort orders for the album track list, each pairing a label string resource with the value used
 * for it; findByValue maps a value back to its entry.
 */
package com.nhn.android.music.album;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public enum AlbumSort implements ValueOption {
    TRACK(R.string.tab_sorting_by_track, ""),
    POPULAR(R.string.tab_sorting_by_popularity, "POPULARITY");
    @StringRes
    int id;
    String value;

    AlbumSort(int id, String value) {
        this.id = id;
        this.value = value;
    }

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

    @NonNull
    public static AlbumSort findByValue(String value) {
        // Values are compared by content with TextUtils.equals, and any unmatched value, including
        // null, falls back to TRACK, so the result is never null.
        AlbumSort[] values = values();
        for (AlbumSort sort : values) {
            if (TextUtils.equals(sort.value, value)) {
                return sort;
            }
        }
        return TRACK;
    }
}
