/*
 * Holds the parsed reply of the two daily seed endpoints: an optional result element that wraps an
 * optional category list. getResult and setResult expose the same field through the untyped
 * ApiMessageResponse contract.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.RadioCategory;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class RadioDailyListResponse extends ApiMessageResponse {

    @Root
    public static class Result {
        /**
         * Because the list is not required, getCategoryList returns null when the element is
         * missing, so callers must check it.
         */
        @ElementList(required = false)
        private List<RadioCategory> categoryList;

        public List<RadioCategory> getCategoryList() {
            return categoryList;
        }
    }

    @Element(required = false)
    private Result result;

    public Result getDailyListResult() {
        return result;
    }

    public void setDailyListResult(Result result) {
        this.result = result;
    }


    @Override
    public Object getResult() {
        return getDailyListResult();
    }

    @Override
    public void setResult(Object result) {
        // Any argument that is not a Result throws ClassCastException, while null passes and
        // clears the result.
        setDailyListResult((Result) result);
    }

}
