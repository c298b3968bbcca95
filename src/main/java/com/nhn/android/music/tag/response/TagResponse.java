/*
 * Simple XML response whose Result holds an optional Tag. getContents walks result, then tag, then
 * the tag's content list, and returns null when either link is missing. getItems exposes the same
 * list through ItemListSource.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagContent;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One tag with its contents; the contents are also the items for the track converters.
 */
public class TagResponse extends RestApiResponse<TagResponse.Result> implements ItemListSource<TagContent> {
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

    /**
     * Null when the response holds no tag.
     */
    public List<TagContent> getContents() {
        if (result == null || result.getTag() == null) {
            return null;
        }
        return result.getTag().getTagContents();
    }

    @Override
    public List<TagContent> getItems() {
        // Shares the null result of getContents, so ItemListSource consumers must handle null as
        // well as an empty list.
        return getContents();
    }

    @Root
    public static class Result {
        @Element(required = false)
        private Tag tag;

        public Tag getTag() {
            return tag;
        }
    }
}
