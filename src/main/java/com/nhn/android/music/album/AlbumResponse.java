/*
 * Response model for an album request. Simple XML fills the optional result element, whose Result
 * wraps one optional Album. The generic getResult and setResult map onto that field, and setResult
 * casts its argument to Result.
 */
package com.nhn.android.music.album;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import com.nhn.android.music.model.entry.Album;
import org.simpleframework.xml.Root;

public class AlbumResponse extends RestApiResponse {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getResponseResult();
    }

    @Override
    public void setResult(Object t) {
        setResponseResult((Result) t);
    }

    public void setResponseResult(Result result) {
        this.result = result;
    }

    public Result getResponseResult() {
        return result;
    }

    @Root
    public static class Result {
        /**
         * Stays null when the response has no album element, and the whole result can be null too,
         * so callers must check both.
         */
        @Element(required = false)
        private Album album;

        public Album getAlbum() {
            return album;
        }
    }
}
