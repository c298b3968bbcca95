package com.nhn.android.music.mymusic.local;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * Sort options for the album list. Each value is an ORDER BY clause handed to the media loader.
 */
enum LocalMusicAlbumListFragment$Sort implements ValueOption {

    /**
     * Newest additions come first.
     */
    DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),
    ALBUM(R.string.text_sorting_album_title, "album COLLATE LOCALIZED ASC");

    @StringRes
    int id;
    String value;

    private LocalMusicAlbumListFragment$Sort(@StringRes int id, String value) {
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
        return LocalMusicAlbumListFragment$Sort.values();
    }

    /**
     * Maps a stored sort string back to its option by exact match. Null or unknown strings give
     * DATE.
     */
    public static LocalMusicAlbumListFragment$Sort findByValue(String value) {
        LocalMusicAlbumListFragment$Sort[] sorts = LocalMusicAlbumListFragment$Sort.values();
        int count = sorts.length;
        int index;
        for(index = 0; index < count; ++index) {
            LocalMusicAlbumListFragment$Sort sort = sorts[index];
            if(TextUtils.equals(sort.getValue(), value)) {
                return sort;
            }
        }

        // DATE is also the sort set in onCreate, so the fallback matches the initial state.
        return DATE;
    }
}
