/*
 * Simple XML model of the genre list response. The result element maps to the nested Result, which
 * holds the total count and the GenreInfo list. getResult and setResult delegate to getResultBody
 * and setResultBody, so the base RestApiResponse and direct callers share one field. Every element
 * is optional, so a missing element stays null or 0.
 */
package com.nhn.android.music.genre;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

public class GenreResponse extends RestApiResponse<GenreResponse.Result> {

    @Element(required = false)
    private GenreResponse.Result result;


    @Override
    public Result getResult() {
        return getResultBody();
    }

    @Override
    public void setResult(Result result) {
        setResultBody(result);
    }

    public Result getResultBody() {
        return result;
    }

    public void setResultBody(Result result) {
        this.result = result;
    }


    @Root
    public static class Result {

        @Element(required = false)
        private int genreInfoTotalCount;

        @ElementList(required = false)
        private List<GenreInfo> genreInfos;


        public int getGenreInfoTotalCount() {
            return genreInfoTotalCount;
        }

        public List<GenreInfo> getGenreInfos() {
            return genreInfos;
        }
    }

}
