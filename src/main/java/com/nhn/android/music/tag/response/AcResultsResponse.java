/*
 * Maps a REST response whose optional result element wraps one AcResults object. The inherited
 * getResult and setResult hand off to the typed getPayload and setPayload, so both views read and
 * write the same field.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.search.AcResults;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class AcResultsResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getPayload();
    }

    @Override
    public void setResult(Object result) {
        // The cast means only a Result or null may be passed; any other type throws
        // ClassCastException.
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
        private AcResults acResults;

        public AcResults getAcResults() {
            return acResults;
        }

        public void setAcRestuls(AcResults acRestuls) {
            this.acResults = acRestuls;
        }
    }
}
