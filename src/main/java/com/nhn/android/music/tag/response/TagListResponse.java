/*
 * Maps a paged REST response of Tag objects with a total count, start, display and chart date, and
 * exposes the tags through ItemListSource. getResult is narrowed to return Result. The nested
 * Result can also build a comma-separated string of the tags' like ids.
 */
package com.nhn.android.music.tag.response;

import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.tag.Tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class TagListResponse extends RestApiResponse implements ItemListSource<Tag> {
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

    /**
     * Returns an empty list when the result element is absent.
     */
    @Override
    public List<Tag> getItems() {
        // When result exists but its tags element was absent, getList returns the null tags field,
        // so this can still yield null.
        return result != null ? result.getList() : new ArrayList<Tag>();
    }

    @Root
    public static class Result {
        /**
         * Reported by both getTagTotalCount and getTotalCount; 0 if the element is absent.
         */
        @Element(required = false)
        private int tagTotalCount;
        @ElementList(required = false)
        private ArrayList<Tag> tags;
        @Element(required = false)
        private int start;
        @Element(required = false)
        private int display;
        /**
         * Simple XML converts the element text to a Date; null when absent.
         */
        @Element(required = false)
        private Date chartDate;

        /**
         * getTags and getList return the same stored list without copying it, and it is null when
         * the tags element was absent.
         */
        public ArrayList<Tag> getTags() {
            return tags;
        }

        public int getTagTotalCount() {
            return tagTotalCount;
        }

        public int getStart() {
            return start;
        }

        public int getDisplay() {
            return display;
        }

        public int getTotalCount() {
            return tagTotalCount;
        }

        public List<Tag> getList() {
            return tags;
        }

        public Date getChartDate() {
            return chartDate;
        }

        /**
         * Returns null for a null or empty tag list; otherwise joins each tag's like id in list
         * order with commas, so tags with like ids a, b and c give "a,b,c".
         */
        public String getConcatenateTagLikeIds() {
            List<String> likeIds = new ArrayList<String>();

            if (tags == null || tags.size() == 0)
                return null;

            for (Tag tag : tags) {
                likeIds.add(tag.getLikeId());
            }

            if (likeIds.isEmpty())
                return null;

            return TextUtils.join(",", likeIds.toArray(new String[] {}));
        }

    }
}
