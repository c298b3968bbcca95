/*
 * Maps a paged REST response listing TagUser entries together with a total count, start, display
 * and chart date. Result offers a setter for each of its fields, and it does not implement
 * ItemListSource. getResult is narrowed to Result, and both result accessors use the typed payload
 * field. The nested Result can also join the users' like ids into one comma-separated string.
 */
package com.nhn.android.music.tag.response;

import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.TagUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class TagUserListResponse extends RestApiResponse {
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
         * Null when the tagUsers element is missing; getTagUsers and getList both return it
         * unchanged, so callers must check for null.
         */
        @ElementList(required = false)
        private List<TagUser> tagUsers;
        /**
         * Read by both getTagUserTotalCount and getTotalCount; 0 when absent.
         */
        @Element(required = false)
        private int tagUserTotalCount;
        @Element(required = false)
        private int start;
        @Element(required = false)
        private int display;
        /**
         * Parsed into a Date by Simple XML; stays null if the element is absent.
         */
        @Element(required = false)
        private Date chartDate;


        public List<TagUser> getTagUsers() {
            return tagUsers;
        }

        public void setTagUsers(List<TagUser> tagUsers) {
            this.tagUsers = tagUsers;
        }

        public int getTagUserTotalCount() {
            return tagUserTotalCount;
        }

        public void setTagUserTotalCount(int tagUserTotalCount) {
            this.tagUserTotalCount = tagUserTotalCount;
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

        public int getTotalCount() {
            return tagUserTotalCount;
        }

        public List<TagUser> getList() {
            return tagUsers;
        }

        public Date getChartDate() {
            return chartDate;
        }

        public void setChartDate(Date chartDate) {
            this.chartDate = chartDate;
        }

        /**
         * Gives null when tagUsers is null or empty. Otherwise collects getLikeId of each user in
         * list order and joins them with commas, so users with like ids x and y give "x,y". Each
         * user is dereferenced, so the list must hold no null entries.
         */
        public String getConcatenateTagUserLikeIds() {
            List<String> likeIds = new ArrayList<String>();

            if (tagUsers == null || tagUsers.size() == 0)
                return null;

            for (TagUser tagUser : tagUsers) {
                likeIds.add(tagUser.getLikeId());
            }

            if (likeIds.isEmpty())
                return null;

            return TextUtils.join(",", likeIds.toArray(new String[] {}));
        }
    }
}
