package com.nhn.android.music.mymusic.local;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * Sort options for the tracks of one artist, given as ORDER BY clauses.
 */
enum LocalMusicEndArtistListFragment$Sort implements ValueOption {


    DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),
    /**
     * Tracks are grouped by album, then put in track order within each album. The track column is
     * compared as text.
     */
    ALBUM(R.string.text_sorting_album_title, "album COLLATE LOCALIZED ASC, track COLLATE LOCALIZED ASC"),
    ABC(R.string.text_sorting_track_title, "title COLLATE LOCALIZED ASC");

    @StringRes
        int id;
    String value;

    private LocalMusicEndArtistListFragment$Sort(@StringRes int id, String value) {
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
        return LocalMusicEndArtistListFragment$Sort.values();
    }

    /**
     * Maps a sort string to its option by exact match. Null or unknown strings give DATE, which is
     * also the default sort.
     */
    public static LocalMusicEndArtistListFragment$Sort findByValue(String value) {
        LocalMusicEndArtistListFragment$Sort[] sorts = LocalMusicEndArtistListFragment$Sort.values();
        int count = sorts.length;
        int index;
        for(index = 0; index < count; ++index) {
            LocalMusicEndArtistListFragment$Sort sort = sorts[index];
            if(TextUtils.equals(sort.getValue(), value)) {
                return sort;
            }
        }

        return DATE;
    }
}
