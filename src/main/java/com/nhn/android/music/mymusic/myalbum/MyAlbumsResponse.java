/*
 * Holds the parsed result of an album-list call: the total album and track counts plus the albums
 * themselves, all optional in the response. getItems exposes the album list to list code through
 * ItemListSource. getResult and setResult bridge the Result to the generic RestApiResponse type.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.MyAlbum;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MyAlbumsResponse extends RestApiResponse implements ItemListSource {

    @Root
    public static class Result {

        /**
         * Absent counts stay at the int default of 0.
         */
        @Element(required = false)
        private int myAlbumTotalCount;

        @Element(required = false)
        private int myAlbumTrackTotalCount;

        @ElementList(required = false, name = "myAlbums")
        private List<MyAlbum> myAlbums = new ArrayList<MyAlbum>();

        public int getMyAlbumTotalCount() {
            return myAlbumTotalCount;
        }

        public void setMyAlbumTotalCount(int myAlbumTotalCount) {
            this.myAlbumTotalCount = myAlbumTotalCount;
        }

        public int getMyAlbumTrackTotalCount() {
            return myAlbumTrackTotalCount;
        }

        public void setMyAlbumTrackTotalCount(int myAlbumTrackTotalCount) {
            this.myAlbumTrackTotalCount = myAlbumTrackTotalCount;
        }

        /**
         * Returns the same field as getMyAlbumTotalCount.
         */
        public int getAlbumTotalCount() {
            return myAlbumTotalCount;
        }

        public List<MyAlbum> getMyAlbums() {
            return myAlbums;
        }
    }

    @Element(required = false)
    private Result result;


    public void setAlbumsResult(Result result) {
        this.result = result;
    }


    public Result getAlbumsResult() {
        return result;
    }

    @Override
    public List<MyAlbum> getItems() {
        // Reads through result, which must be non-null here.
        return result.getMyAlbums();
    }

    @Override
    public Object getResult() {
        return getAlbumsResult();
    }

    @Override
    public void setResult(Object result) {
        setAlbumsResult((Result) result);
    }
}
