package com.nhn.android.music.album;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

/**
 * Adapter view types for album track rows; find returns null for any other value.
 */
enum AlbumTrackListAdapter$ViewType implements AdapterMarker {
    LABEL(1), TRACK(2);
    public int viewType;

    AlbumTrackListAdapter$ViewType(int viewType) {
        this.viewType = viewType;
    }

    public static AlbumTrackListAdapter$ViewType find(int viewType) {
        for (AlbumTrackListAdapter$ViewType type : values()) {
            if (type.viewType == viewType) {
                return type;
            }
        }
        return null;
    }
}
