/*
 * Fills RestApiResponse's result slot from an optional result element, whose optional
 * leagueContents list is parsed into MusicianLeagueContent items through Simple XML annotations.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.MusicianLeagueContent;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Details of one or more league contents.
 */
public class LeagueContentResponse extends RestApiResponse<LeagueContentResponse.Result> {
    @Element(required = false)
    private Result result;

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void setResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {
        /**
         * When the element is absent the list stays null rather than empty, so callers must check
         * it before iterating.
         */
        @ElementList(required = false)
        private List<MusicianLeagueContent> leagueContents;

        public List<MusicianLeagueContent> getLeagueContents() {
            return leagueContents;
        }
    }
}
