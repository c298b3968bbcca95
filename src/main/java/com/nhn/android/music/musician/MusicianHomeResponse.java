/*
 * Maps the musician home response: the result wraps a single MusicianHome element. The result can
 * be read either through getResult, used by the RestApiResponse base class, or through getData.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.MusicianHome;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The musician home summary (artist and/or league musician with their content counts).
 */
public class MusicianHomeResponse extends RestApiResponse<MusicianHomeResponse.Result> {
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
     * Returns the same object as getResult; both read the one result field.
     */
    public Result getData() {
        return result;
    }

    @Root
    public static class Result {
        /**
         * Null when the response has no musicianHome element.
         */
        @Element(required = false)
        private MusicianHome musicianHome;

        public MusicianHome getMusicianHome() {
            return musicianHome;
        }
    }
}
