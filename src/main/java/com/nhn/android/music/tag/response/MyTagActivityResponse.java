/*
 * Maps a REST response whose result carries three integer values: createdTagCount, tagContentCount
 * and month. The typed getPayload and setPayload hold the single result field, and the inherited
 * generic accessors pass through to them.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MyTagActivityResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getPayload();
    }

    @Override
    public void setResult(Object result) {
        // The cast means only a Result or null may be passed; anything else throws
        // ClassCastException.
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
         * These are primitive ints with required = false, so a missing element leaves 0, which
         * cannot be told apart from a real zero.
         */
        @Element(required = false)
        private int createdTagCount;
        @Element(required = false)
        private int tagContentCount;
        @Element(required = false)
        private int month;

        public int getCreatedTagCount() {
            return createdTagCount;
        }

        public void setCreatedTagCount(int createdTagCount) {
            this.createdTagCount = createdTagCount;
        }

        public int getTagContentCount() {
            return tagContentCount;
        }

        public void setTagContentCount(int tagContentCount) {
            this.tagContentCount = tagContentCount;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }
}
