package com.nhn.android.music.league;

import com.nhn.android.music.view.component.list.TabType;

/**
 * The tab order here matches the order the tabs are added in MusicianLeagueHolderFragment.
 */
public enum MusicianLeagueHolderFragment$Tab implements TabType {
    TRACK, VIDEO, RANK;

    @Override
    public TabType getDefaultValue() {
        // TRACK is the default tab.
        return TRACK;
    }

    public TabType[] getValues() {
        return values();
    }
}
