/*
 * Turns off the active group filter for one track. It deselects the track's artist name, album
 * title or group under the current filter type through PlayListManager, then marks the track
 * NOT_FILTERED. If it has a label, it shows a toast naming it. For any other filter type only the
 * track's state changes.
 */
package com.nhn.android.music.playlist.filter;

import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem.FilterState;
import com.nhn.android.music.utils.ToastUtils;

public class FilterDeactivator {

    public static void deactivate(PlayListItem item) {
        String text = null;
        FilterType filterType = PlayListManager.getCurrentFilterType();
        switch (filterType) {
            case ARTIST:
                PlayListManager.getInstance().setPlayListFilter(FilterType.ARTIST, false, item.getMainArtistName());
                text = item.getMainArtistName();
                break;
            case ALBUM:
                item.getAlbumTitle();
                PlayListManager.getInstance().setPlayListFilter(FilterType.ALBUM, false, item.getAlbumTitle());
                text = item.getAlbumTitle();
                break;
            case SOURCE_GROUP:
                PlayListManager.getInstance().setPlayListFilter(FilterType.SOURCE_GROUP, false, item.getGroup());
                text = item.getTitle();
                break;
            default:
                break;
        }
        // Runs after the switch for every filter type, so the track is reset even when no
        // selection was changed.
        item.setFilterState(FilterState.NOT_FILTERED);

        // No toast when the label is null or empty, for example a track without an album title.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(MusicApplication.getAppContext().getString(
                    R.string.msg_type_filter_deactivated, text));
        }
    }

}
