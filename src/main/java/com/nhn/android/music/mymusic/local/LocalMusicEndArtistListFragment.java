/*
 * Supplies the sort options for the track list of one on-device artist. It overrides the
 * LocalMusicEndListFragment hooks that turn a stored sort string into an option and pick the
 * starting option, which is DATE. Each option pairs a string resource label with an SQL ordering
 * clause.
 */
package com.nhn.android.music.mymusic.local;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public class LocalMusicEndArtistListFragment extends LocalMusicEndListFragment {

    @Override
    public ValueOption findSortByValue(String value) {
        return Sort.findByValue(value);
    }

    @Override
    public ValueOption getDefaultSort() {
        // The artist's tracks start newest date_added first. This is the same entry that
        // findByValue gives for unknown strings.
        return Sort.DATE;
    }

    enum Sort implements ValueOption {


        DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),
        /**
         * Orders by album name and then by track within each album, so tracks of one album stay
         * together.
         */
        ALBUM(R.string.text_sorting_album_title, "album COLLATE LOCALIZED ASC, track COLLATE LOCALIZED ASC"),
        ABC(R.string.text_sorting_track_title, "title COLLATE LOCALIZED ASC");

        @StringRes
            int id;
        String value;

        private Sort(@StringRes int id, String value) {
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
            return Sort.values();
        }

        /**
         * Scans the entries, comparing clauses with TextUtils.equals, which accepts null. A match
         * returns that entry; anything else, including null, returns DATE.
         */
        public static Sort findByValue(String value) {
            Sort[] sorts = Sort.values();
            int count = sorts.length;
            int index;
            for(index = 0; index < count; ++index) {
                Sort sort = sorts[index];
                if(TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }

            return DATE;
        }
    }
}
