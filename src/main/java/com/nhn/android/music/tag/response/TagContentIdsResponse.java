/*
 * Maps a REST response whose result gives a total count of content ids and the ids themselves as
 * one string. getResult is narrowed to return Result directly, so callers need no cast; it and
 * setResult both go through the typed payload accessors.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class TagContentIdsResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;


    @Override
    public Result getResult() {
        return getPayload();
    }

    @Override
    public void setResult(Object result) {
        setPayload((Result) result);
    }

    public Result getPayload() {
        return result;
    }

    public void setPayload(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {
        /**
         * Defaults to 0 when the element is missing.
         */
        @Element(required = false)
        private int contentIdTotalCount;
        /**
         * Kept as one unparsed string that nothing here splits into separate ids; null when the
         * element is absent.
         */
        @Element(required = false)
        private String contentIds;

        public int getContentIdTotalCount() {
            return contentIdTotalCount;
        }

        public void setContentIdTotalCount(int contentIdTotalCount) {
            this.contentIdTotalCount = contentIdTotalCount;
        }

        public String getContentIds() {
            return contentIds;
        }

        public void setContentIds(String contentIds) {
            this.contentIds = contentIds;
        }
    }

}
