/*
 * Simple XML model of an album search page; getResult and getAlbumResult return the same nested
 * Result, which is null when the response has no result element.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.Album;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Search result page: the total count of matches and the items of this page.
 */
public class SearchAlbumResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getAlbumResult();
    }

    @Override
    public void setResult(Object result) {
        // Casts, so a value that isn't a Result or null throws ClassCastException.
        this.result = (Result) result;
    }

    public Result getAlbumResult() {
        return result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private int albumTotalCount;
        /**
         * Stays 0 when absent, like albumTotalCount.
         */
        @Element(required = false)
        private int start;
        @ElementList(required = false)
        private List<Album> albums;

        public int getAlbumTotalCount() {
            return albumTotalCount;
        }

        public int getStart() {
            return start;
        }

        /**
         * A missing list gives a new empty list.
         */
        public List<Album> getAlbums() {
            // Each call on a missing list makes another new list, so items added to it are not
            // kept.
            return albums != null ? albums : new ArrayList<Album>();
        }
    }
}
