/*
 * Simple XML response model for a musician video list. The outer class holds one optional Result
 * and bridges it to RestApiResponse's untyped getResult and setResult. Result carries ids, totals
 * and two optional lists.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.MusicianLeagueContent;
import com.nhn.android.music.model.entry.NewVideo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MusicianVideoListResponse extends RestApiResponse {

    /**
     * Optional, so getVideoListResult returns null when the response has no result element.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getVideoListResult();
    }

    @Override
    public void setResult(Object result) {
        // The cast throws ClassCastException for any object that is not a Result, while null
        // passes through.
        setVideoListResult((Result) result);
    }

    public Result getVideoListResult() {
        return result;
    }

    public void setVideoListResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        /**
         * Optional int fields stay 0 when their element is absent.
         */
        @Element(required = false)
        private int artistId;

        @Element(required = false)
        private int musicianId;

        @Element(required = false)
        private int videoTotalCount;

        @Element(required = false)
        private int leagueContentTotalCount;

        /**
         * Read from the musicianHomeVideos element; an absent list stays null rather than empty.
         */
        @ElementList(name = "musicianHomeVideos", required = false)
        private List<NewVideo> videos;

        /**
         * No name is given, so Simple XML matches the element named leagueContents.
         */
        @ElementList(required = false)
        private List<MusicianLeagueContent> leagueContents;

        public int getArtistId() {
            return this.artistId;
        }

        public int getMusicianId() {
            return musicianId;
        }

        public int getVideoTotalCount() {
            return videoTotalCount;
        }

        public int getLeagueContentTotalCount() {
            return leagueContentTotalCount;
        }

        public List<NewVideo> getVideos() {
            return videos;
        }

        public List<MusicianLeagueContent> getLeagueContents() {
            return leagueContents;
        }
    }
}
