/*
 * Maps a REST response whose optional result wraps a single TagUser. The inherited getResult and
 * setResult pass through to getPayload and setPayload, which read and write the same result field.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.TagUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class TagUserResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {

        return getPayload();
    }

    @Override
    public void setResult(Object result) {

        // setResult accepts Object but casts it, so only a Result or null is valid.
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
        @Element(required = false)
        private TagUser tagUser;

        public TagUser getTagUser() {
            return tagUser;
        }

        public void setTagUser(TagUser tagUser) {
            this.tagUser = tagUser;
        }
    }
}
