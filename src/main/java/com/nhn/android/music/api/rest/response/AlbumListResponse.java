/*
 * Holds one page of an album list parsed from XML by Simple XML. The nested Result is filled from
 * an optional result element. The untyped getResult and setResult pair forwards to the typed
 * accessors.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import com.nhn.android.music.model.entry.Album;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class AlbumListResponse extends RestApiResponse {
    /**
     * Stays null when the response has no result element, so callers of getTypedResult must check
     * for null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    @Override
    public void setResult(Object result) {
        // Throws ClassCastException for anything other than an AlbumListResponse.Result; null
        // passes through.
        setTypedResult((Result) result);
    }

    public void setTypedResult(Result result) {
        this.result = result;
    }

    public Result getTypedResult() {
        return result;
    }

    @Root
    public static class Result {
        /**
         * Keeps the int default 0 when the element is missing.
         */
        @Element(required = false)
        private int albumTotalCount;

        @ElementList(required = false)
        private List<Album> albums;

        public int getAlbumTotalCount() {
            return albumTotalCount;
        }

        public List<Album> getAlbums() {
            // When albums were absent, each call returns a new empty list, so items added to it
            // are not kept.
            return albums != null ? albums : new ArrayList<Album>();
        }
    }
}
