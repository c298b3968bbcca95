/*
 * Keeps every downloaded track in one flat list stored under the fixed TYPE key, without any
 * grouping.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.mymusic.local.MediaItemData;

import java.util.ArrayList;
import java.util.List;

public class DownloadedMediaItemTrackData extends MediaItemData<DownloadTrack, DownloadTrack> {
    private static final String TYPE = "TRACK";

    @Override
    public void add(DownloadTrack item) {
        addList(TYPE, item);
    }

    @Override
    public List<DownloadTrack> getList() {
        List<DownloadTrack> list = get(TYPE);

        // A fresh empty list is returned when nothing has been added, so callers need no null
        // check.
        return list == null ? new ArrayList<DownloadTrack>() : list;
    }

    @Override
    public List<DownloadTrack> getTrackList(String itemId) {
        // itemId is used as the key as given; passing TYPE yields the full track list.
        return get(itemId);
    }
}
