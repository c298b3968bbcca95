/*
 * Holds the XML reply to an album edit. Its getters return fresh empty objects when the result or
 * summary element is absent, so callers never receive null.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MyAlbumModifyResponse extends RestApiResponse {

    /**
     * Optional, so a reply without this element still parses and leaves the field null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getModifyResult();
    }

    /**
     * The cast means only a Result may be passed in; any other type throws ClassCastException.
     */
    @Override
    public void setResult(Object result) {
        setModifyResult((Result) result);
    }

    public void setModifyResult(Result modifyResult) {
        this.result = modifyResult;
    }

    public Result getModifyResult() {
        if (result == null)
            return new Result();

        return result;
    }

    @Root
    public static class Result {

        @Element(required = false)
        private MyAlbumTrackResult myAlbumModifySummary;

        public MyAlbumTrackResult getMyAlbumModifySummary() {
            if (myAlbumModifySummary == null)
                return new MyAlbumTrackResult();

            return myAlbumModifySummary;
        }
    }
}
