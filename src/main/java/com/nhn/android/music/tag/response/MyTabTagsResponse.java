/*
 * Maps a REST response whose result groups three optional parts: the myLikeTags and myCreateTags
 * tag lists and a UserActivity record. Both tag lists reuse TagListResponse.Result, so they carry
 * the same counts, paging fields and tags. The generic result accessors delegate to the typed
 * payload accessors over one field.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.UserActivity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MyTabTagsResponse extends RestApiResponse {
    /**
     * Stays null when the response has no result element, since it is not required.
     */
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
         * Each of these three fields is left null when its element is absent, so callers must
         * check each one before use.
         */
        @Element(required = false)
        private TagListResponse.Result myLikeTags;
        @Element(required = false)
        private TagListResponse.Result myCreateTags;
        @Element(required = false)
        private UserActivity userActivity;

        public TagListResponse.Result getMyLikeTags() {
            return myLikeTags;
        }

        public void setMyLikeTags(TagListResponse.Result myLikeTags) {
            this.myLikeTags = myLikeTags;
        }

        public TagListResponse.Result getMyCreateTags() {
            return myCreateTags;
        }

        public void setMyCreateTags(TagListResponse.Result myCreateTags) {
            this.myCreateTags = myCreateTags;
        }

        public UserActivity getUserActivity() {
            return userActivity;
        }

        public void setUserActivity(UserActivity userActivity) {
            this.userActivity = userActivity;
        }
    }
}
