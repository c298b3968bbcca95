package com.nhn.android.music.league;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class LeagueContentRightsResponse$Result {
    /**
     * Returns null, not an empty list, when leagueContentRights is absent from the XML.
     */
    public List<LeagueContentRight> getDownloadRights() {
        return contentDownloadRights;
    }

    public void setDownloadRights(List<LeagueContentRight> contentDownloadRights) {
        this.contentDownloadRights = contentDownloadRights;
    }

    @ElementList(name = "leagueContentRights", required = false)
    private List<LeagueContentRight> contentDownloadRights;
}
