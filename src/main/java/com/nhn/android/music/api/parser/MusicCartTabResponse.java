/*
 * Simple XML binding for a response that names a cart tab. getTab reaches into the optional result
 * and falls back to an empty string when the whole result is absent.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MusicCartTabResponse extends ApiMessageResponse {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTabResult();
    }

    @Override
    public void setResult(Object result) {
        setTabResult((Result) result);
    }

    public Result getTabResult() {
        return result;
    }

    public String getTab() {
        // The "" fallback covers only a missing result; a result without a tab element still
        // returns null.
        return result != null ? result.getTab() : "";
    }

    public void setTabResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        @Element(required = false)
        private String tab;

        public String getTab() {
            return tab;
        }
    }
}
