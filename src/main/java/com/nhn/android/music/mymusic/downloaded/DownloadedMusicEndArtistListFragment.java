/*
 * Artist detail list variant of DownloadedMusicEndListFragment. It only provides sorting: by album
 * title, track title or recent download. getSortByValue turns a stored Align name back into an
 * option, and getSort gives ALBUM as the default.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * The default and the fallback for unknown values are the same option, ALBUM.
 */
public class DownloadedMusicEndArtistListFragment extends DownloadedMusicEndListFragment {

    enum Sort implements ValueOption {
        ALBUM(R.string.text_sorting_album_title, DownloadTrack.Align.ALBUM_TITLE),
        ABC(R.string.text_sorting_track_title, DownloadTrack.Align.TITLE),
        DATE(R.string.text_sorting_recent_download, DownloadTrack.Align.NEW);

        @StringRes
        int id;
        DownloadTrack.Align value;

        Sort(int id, DownloadTrack.Align value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            return value.name();
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Matches on the Align constant name, so "NEW" gives DATE. Null or unknown input, such as
         * "TRACKNO", which is valid only for albums, falls back to ALBUM.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return ALBUM;
        }
    }

    @Override
    public ValueOption getSortByValue(String value) {
        return Sort.findByValue(value);
    }

    @Override
    public ValueOption getSort() {
        return Sort.ALBUM;
    }
}
