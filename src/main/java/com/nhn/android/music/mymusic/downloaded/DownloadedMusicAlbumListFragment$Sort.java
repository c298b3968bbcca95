package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * Sort options for the album list. The value string of each option is the name of its
 * DownloadTrack.Align constant.
 */
enum DownloadedMusicAlbumListFragment$Sort implements ValueOption {

    DATE(R.string.text_sorting_recent_download, DownloadTrack.Align.NEW),
    ALBUM(R.string.text_sorting_album_title, DownloadTrack.Align.ALBUM_TITLE);

    @StringRes
    int id;
    DownloadTrack.Align value;

    DownloadedMusicAlbumListFragment$Sort(int id, DownloadTrack.Align value) {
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
     * Matches on the align name. Null or unknown input returns DATE instead of null, so callers
     * can switch on the result safely.
     */
    public static DownloadedMusicAlbumListFragment$Sort findByValue(String value) {
        for (DownloadedMusicAlbumListFragment$Sort menu : DownloadedMusicAlbumListFragment$Sort.values()) {
            if (TextUtils.equals(menu.getValue(), value)) {
                return menu;
            }
        }

        return DATE;
    }

    public static DownloadTrack.Align findAlignByValue(String valueName) {
        DownloadedMusicAlbumListFragment$Sort sort = findByValue(valueName);

        // Round-trips through the name. This works because getValue returns the align constant's
        // name().
        return DownloadTrack.Align.valueOf(sort.getValue());
    }
}
