/*
 * Holds the parsed result of a single-album call: an optional Result wrapping an optional MyAlbum,
 * and either is null when absent from the response. getResult and setResult expose the Result
 * through the generic RestApiResponse type. setResult casts, so passing anything other than a
 * Result throws ClassCastException.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.MyAlbum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MyAlbumResponse extends RestApiResponse {
    @Root
    public static class Result {

        @Element(required = false)
        private MyAlbum myAlbum;

        public MyAlbum getMyAlbum() {
            return myAlbum;
        }
    }

    @Override
    public Object getResult() {
        return getAlbumResult();
    }

    @Override
    public void setResult(Object result) {
        setAlbumResult((Result) result);
    }

    @Element(required = false)
    private Result result;


    public void setAlbumResult(Result result) {
        this.result = result;
    }


    public Result getAlbumResult() {
        return result;
    }

}
