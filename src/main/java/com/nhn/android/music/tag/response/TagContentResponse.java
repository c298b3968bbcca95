/*
 * Maps a REST response whose optional result wraps one TagContent. getResult and setResult
 * delegate to the typed payload accessors, so the result field is the only state.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.tag.TagContent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class TagContentResponse extends RestApiResponse {

    @Element(required = false)
    private Result result;


    @Override
    public Object getResult() {

        return getPayload();
    }

    @Override
    public void setResult(Object result) {

        // Because of the cast, a non-Result argument throws ClassCastException, while null clears
        // the payload.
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
         * Null when the tagContent element is missing.
         */
        @Element(required = false)
        private TagContent tagContent;

        public TagContent getTagContent() {
            return tagContent;
        }

        public void setTagContent(TagContent tagContent) {
            this.tagContent = tagContent;
        }
    }
}
