package com.nhn.android.music.league;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Wrapper whose items are inline elements; the private constructor leaves creation to the XML
 * parser.
 */
@Root
class LegacyLeagueContentResponse$ContentList {
    private LegacyLeagueContentResponse$ContentList() {
    }

    public List<SchemeContent> getContentList() {
        return contentList;
    }

    /**
     * May be null when no items are present.
     */
    @ElementList(inline = true, required = false)
    private List<SchemeContent> contentList;
}
