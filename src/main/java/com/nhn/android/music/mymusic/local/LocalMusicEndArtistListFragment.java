package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.view.component.list.ValueOption;

public class LocalMusicEndArtistListFragment extends LocalMusicEndListFragment {

    @Override
    public ValueOption findSortByValue(String value) {
        return LocalMusicEndArtistListFragment$Sort.findByValue(value);
    }

    @Override
    public ValueOption getDefaultSort() {
        // An artist's tracks open newest first by default.
        return LocalMusicEndArtistListFragment$Sort.DATE;
    }

}
