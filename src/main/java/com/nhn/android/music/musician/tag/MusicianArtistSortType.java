/*
 * Sort options for artist lists. Each constant pairs a label string resource with the value sent
 * as the sort parameter. findByValue maps a stored value back to its constant.
 */
package com.nhn.android.music.musician.tag;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public enum MusicianArtistSortType implements ValueOption {

    DATE(R.string.text_sorting_release, "DATE"), NAME(R.string.text_sorting_artist_name, "ABC");

    @StringRes
    int id;
    String value;

    /**
     * Used whenever findByValue gets a value that matches no constant.
     */
    public static final MusicianArtistSortType DEFAULT_TYPE = MusicianArtistSortType.DATE;

    MusicianArtistSortType(@StringRes int id, String value) {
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
     * TextUtils.equals makes the match exact and case-sensitive, so "ABC" gives NAME while "abc",
     * null or any unknown string falls back to DATE instead of failing.
     */
    public static MusicianArtistSortType findByValue(String value) {
        MusicianArtistSortType[] sortTypes = values();
        for (MusicianArtistSortType type : sortTypes) {
            if (TextUtils.equals(type.getValue(), value)) {
                return type;
            }
        }
        return DEFAULT_TYPE;
    }
}
