/*
 * Parses a reply that holds a list of strings, one per acResult element, inside an optional
 * result. The list getter never returns null.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class RecommendedWordListResponse extends ApiMessageResponse {

    @Root
    public static class Result {
        /**
         * The entry name acResult means each item is read from an element with that name rather
         * than the default entry name.
         */
        @ElementList(required = false, entry = "acResult")
        private List<String> acResultList;

        public List<String> getAcResultList() {
            // A missing list yields a fresh empty ArrayList on each call, so changes to it are not
            // kept.
            return acResultList != null ? acResultList : new ArrayList<String>();
        }
    }

    @Element(required = false)
    private Result result;

    /**
     * Returns null when the result element is absent.
     */
    public Result getRecommendedResult() {
        return result;
    }

    public void setRecommendedResult(Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        return getRecommendedResult();
    }

    @Override
    public void setResult(Object result) {
        setRecommendedResult((Result) result);
    }

}
