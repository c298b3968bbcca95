/*
 * Simple XML binding whose result element wraps a single ContentVideo. The generic getResult and
 * setResult delegate to typed accessors, and setResult casts its argument to this class's Result.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import com.nhn.android.music.controller.ContentVideo;
import org.simpleframework.xml.Root;

public class TvCastVideoResponse extends ApiMessageResponse {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTvCastResult();
    }

    @Override
    public void setResult(Object result) {
        setTvCastResult((Result) result);
    }

    public Result getTvCastResult() {
        return result;
    }

    public void setTvCastResult(Result tvCastVideoResponseResult) {
        result = tvCastVideoResponseResult;
    }

    @Root
    public static class Result {

        /**
         * Optional, so it is null when the element is absent; callers must also handle
         * getTvCastResult returning null when there is no result at all.
         */
        @Element(required = false)
        private ContentVideo contentVideo;

        public ContentVideo getContentVideo() {
            return contentVideo;
        }

    }
}
