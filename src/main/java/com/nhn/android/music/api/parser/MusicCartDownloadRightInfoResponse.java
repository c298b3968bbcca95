/*
 * Simple XML binding for a download-rights lookup, where the result holds a remaining-count total,
 * a list of Right entries and a rightCount. The generic setResult casts to this class's Result, so
 * any other type throws ClassCastException.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.Right;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MusicCartDownloadRightInfoResponse extends ApiMessageResponse {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getRightInfoResult();
    }

    @Override
    public void setResult(Object result) {
        setRightInfoResult((Result) result);
    }

    public Result getRightInfoResult() {
        return result;
    }

    public void setRightInfoResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        /**
         * Primitive ints stay 0 when their element is absent, so a count of 0 looks the same as a
         * missing one.
         */
        @Element(required = false)
        private int restCountSum;

        /**
         * Null rather than an empty list when the list element is absent, so callers must
         * null-check getRightList.
         */
        @ElementList(required = false)
        private ArrayList<Right> rightList;


        @Element(required = false)
        private int rightCount;

        public int getRestCountSum() {
            return restCountSum;
        }

        public ArrayList<Right> getRightList() {
            return rightList;
        }
    }
}
