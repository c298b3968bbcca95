/*
 * Maps a paged REST response listing TagContent entries in tagContentPrefs, together with
 * tagTotalCount, start and display fields. The list getter never returns null, while the int
 * fields fall back to 0 when their elements are absent. The generic and typed result accessors
 * share one field.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.TagContent;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class TagContentsPrefsResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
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
         * With required = false this stays null when the list element is missing;
         * getTagContentPrefs hides that from callers.
         */
        @ElementList(required = false)
        private List<TagContent> tagContentPrefs;

        @Element(required = false)
        private int tagTotalCount;
        /**
         * start and display are taken straight from the response without any range checks.
         */
        @Element(required = false)
        private int start;
        @Element(required = false)
        private int display;


        public int getTagTotalCount() {
            return tagTotalCount;
        }

        public void setTagTotalCount(int tagTotalCount) {
            this.tagTotalCount = tagTotalCount;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public List<TagContent> getTagContentPrefs() {
            // A missing list yields a new empty ArrayList on each call that is never stored, so
            // items added to it are lost; once a list is set, that same list is returned.
            if (tagContentPrefs == null)
                return new ArrayList<TagContent>();
            return tagContentPrefs;
        }

        public void setTagContentPrefs(List<TagContent> tagContentPrefs) {
            this.tagContentPrefs = tagContentPrefs;
        }

    }
}
