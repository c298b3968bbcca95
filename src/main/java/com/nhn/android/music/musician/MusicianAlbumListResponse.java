/*
 * Maps a response whose result holds a musicianAlbums element with the total album count and one
 * page of albums. getResult and setResult expose the inner Result to the RestApiResponse base
 * class. The album getter never returns null.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.Album;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A page of a musician's albums with the total album count.
 */
public class MusicianAlbumListResponse extends RestApiResponse<MusicianAlbumListResponse.Result> {
    /**
     * Optional, so a response without a result element leaves this null and getResult returns
     * null.
     */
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
        @Element(required = false)
        private MusicianAlbums musicianAlbums;

        public MusicianAlbums getMusicianAlbums() {
            return musicianAlbums;
        }
    }

    @Root
    public static class MusicianAlbums {
        /**
         * This is the total across all pages, not the size of this page; a missing tag gives 0.
         */
        @Element(required = false)
        private int albumTotalCount;
        @ElementList(required = false)
        private List<Album> albums;

        public int getAlbumTotalCount() {
            return albumTotalCount;
        }

        /**
         * A missing list gives a new empty list.
         */
        public List<Album> getAlbums() {
            // A new empty list is made on each call when albums is missing, so items added to it
            // are not kept.
            return albums != null ? albums : new ArrayList<Album>();
        }
    }
}
