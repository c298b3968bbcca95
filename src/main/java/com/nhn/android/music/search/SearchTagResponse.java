/*
 * Maps the XML body of a tag search into a Result with the total tag count, the start offset of
 * this page and its tags. Simple XML fills the annotated fields. getResult and getTagResult return
 * the same object. setResult casts, so a non-null value of another type throws ClassCastException.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.Tag;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Search result page: the total count of matches and the items of this page.
 */
public class SearchTagResponse extends RestApiResponse {
    /**
     * Not required, so a body lacking it parses and leaves this null; getTagResult can return
     * null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTagResult();
    }

    @Override
    public void setResult(Object result) {
        this.result = (Result) result;
    }

    public Result getTagResult() {
        return result;
    }

    @Root
    public static class Result {
        /**
         * Left at 0 when the element is absent, which reads the same as zero matching tags.
         */
        @Element(required = false)
        private int tagTotalCount;
        @Element(required = false)
        private int start;
        @ElementList(required = false)
        private List<Tag> tags;

        public int getTagTotalCount() {
            return tagTotalCount;
        }

        public int getStart() {
            return start;
        }

        /**
         * A missing list gives a new empty list.
         */
        public List<Tag> getTags() {
            // A fresh empty list each call when none was parsed; changes to it are not kept, while
            // changes to a parsed list are.
            return tags != null ? tags : new ArrayList<Tag>();
        }
    }
}
