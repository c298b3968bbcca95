/*
 * Defines the two league like-list modes, TRACK and VIDEO, each pairing a label resource with a
 * sort string, plus findByValue, which maps a sort string back to its mode.
 */
package com.nhn.android.music.mymusic.mylike;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public enum MyLikeLeagueSort implements ValueOption {
    TRACK(R.string.tab_title_my_like_track, "TRACK"),
    VIDEO(R.string.tab_title_my_like_video, "VIDEO");

    @StringRes
    int id;
    String value;

    MyLikeLeagueSort(int id, String value) {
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

    /**
     * TextUtils.equals accepts null, and any value without a match, such as null or lower-case
     * "video", falls back to TRACK instead of null.
     */
    public static MyLikeLeagueSort findByValue(String value) {
        for (MyLikeLeagueSort item : values()) {
            if (TextUtils.equals(item.getValue(), value)) {
                return item;
            }
        }
        return MyLikeLeagueSort.TRACK;
    }
}
