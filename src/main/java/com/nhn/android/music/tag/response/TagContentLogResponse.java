/*
 * Maps a REST response whose optional result holds a single msg string. The generic result
 * accessors forward to getPayload and setPayload over one shared field.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class TagContentLogResponse extends RestApiResponse {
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
         * Simple XML sets this private field by reflection, so it needs no setter.
         */
        @Element(required = false)
        private String msg;
    }

}
