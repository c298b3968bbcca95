package com.nhn.android.music.mymusic.local;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * Sort options for the artist list. Each value is an ORDER BY clause handed to the media loader.
 */
enum LocalMusicArtistListFragment$Sort implements ValueOption {


    /**
     * Newest additions come first.
     */
    DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),
    ARTIST(R.string.text_sorting_artist_name, "artist COLLATE LOCALIZED ASC");

    @StringRes
    int id;
    String value;

    private LocalMusicArtistListFragment$Sort(@StringRes int id, String value) {
        this.id = id;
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
        return LocalMusicArtistListFragment$Sort.values();
    }

    /**
     * Maps a stored sort string back to its option by exact match. Null or unknown strings give
     * DATE.
     */
    public static LocalMusicArtistListFragment$Sort findByValue(String value) {
        LocalMusicArtistListFragment$Sort[] sorts = LocalMusicArtistListFragment$Sort.values();
        int count = sorts.length;
        int index;
        for(index = 0; index < count; ++index) {
            LocalMusicArtistListFragment$Sort sort = sorts[index];
            if(TextUtils.equals(sort.getValue(), value)) {
                return sort;
            }
        }

        // DATE is also the sort set in onCreate, so the fallback matches the initial state.
        return DATE;
    }
}
