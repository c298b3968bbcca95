/*
 * Holds the parsed reply for liked items: Simple XML fills two optional counts and an optional
 * result, and the untyped getResult and setResult forward to the typed accessors, so callers of
 * the base response see the same object.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;

public class MyTabLikeResponse extends RestApiResponse {

    @Element(required = false)
    private int albumListCount;

    @Element(required = false)
    private int albumTrackListCount;

    @Element(required = false)
    private MyTabLikeResult result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    @Override
    public void setResult(Object result) {
        // Any value that is not a MyTabLikeResult fails this cast with a ClassCastException, while
        // null is stored as is.
        setTypedResult((MyTabLikeResult) result);
    }

    public MyTabLikeResult getTypedResult() {
        return result;
    }

    public void setTypedResult(MyTabLikeResult result) {
        this.result = result;
    }

    public void setAlbumListCount(int albumListCount) {
        this.albumListCount = albumListCount;
    }

    public void setAlbumTrackListCount(int albumTrackListCount) {
        this.albumTrackListCount = albumTrackListCount;
    }
}
