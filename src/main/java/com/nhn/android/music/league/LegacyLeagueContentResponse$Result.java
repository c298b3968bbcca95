package com.nhn.android.music.league;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class LegacyLeagueContentResponse$Result {

    /**
     * Never returns null: an absent wrapper or an absent inner list both give a new empty list.
     */
    public List<SchemeContent> getContentList() {
        return contentList != null && contentList.getContentList() != null ? contentList.getContentList() : new ArrayList<>();
    }

    @Element(required = false)
    private LegacyLeagueContentResponse$ContentList contentList;
}
