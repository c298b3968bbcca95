/*
 * Maps a REST response carrying a list of TagContent entries and their total count. createEmpty
 * builds a response whose payload already exists, so getResult on it returns a Result with an
 * empty list and a count of 0 rather than null. getResult is narrowed to return Result.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.TagContent;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class TagContentsResponse extends RestApiResponse {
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

    public static TagContentsResponse createEmpty() {
        TagContentsResponse response = new TagContentsResponse();
        // Without this, getPayload would return null, since the result field starts out null.
        response.setPayload(new Result());
        return response;
    }

    @Root
    public static class Result {
        @ElementList(required = false)
        private List<TagContent> tagContents;
        @Element(required = false)
        private int tagContentsTotalCount;

        public List<TagContent> getTagContents() {
            // A null list reads as a fresh empty ArrayList each time; it is not kept, so changes
            // to it do not reach the response.
            return tagContents == null ? new ArrayList<TagContent>() : tagContents;
        }

        /**
         * Stores the given list itself; passing null makes getTagContents return new empty lists
         * again.
         */
        public void setTagContents(List<TagContent> tagContens) {
            this.tagContents = tagContens;
        }

        public int getTagContentsTotalCount() {
            return tagContentsTotalCount;
        }

        public void setTagContentsTotalCount(int tagContentsTotalCount) {
            this.tagContentsTotalCount = tagContentsTotalCount;
        }
    }
}
