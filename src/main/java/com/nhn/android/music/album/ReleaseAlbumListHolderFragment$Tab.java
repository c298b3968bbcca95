package com.nhn.android.music.album;

import com.nhn.android.music.view.component.list.TabType;

/**
 * Tab constants for the release album screen; names are used as tab tags and as a chart path
 * segment in lower case.
 */
public enum ReleaseAlbumListHolderFragment$Tab implements TabType {
    DOMESTIC, OVERSEA;

    @Override
    public TabType getDefaultValue() {
        // DOMESTIC is the tab used when none is given.
        return DOMESTIC;
    }

    public TabType[] getValues() {
        return values();
    }
}
