package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.view.component.list.ValueOption;

public class LocalMusicEndAlbumListFragment extends LocalMusicEndListFragment {

    @Override
    public ValueOption findSortByValue(String value) {
        return LocalMusicEndAlbumListFragment$Sort.findByValue(value);
    }

    @Override
    public ValueOption getDefaultSort() {
        // An album's tracks open in track order by default.
        return LocalMusicEndAlbumListFragment$Sort.TRACK;
    }
}
