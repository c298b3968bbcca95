/*
 * Maps a REST response whose result element carries paging fields and a list of Inventory entries,
 * using Simple XML. Every element is optional, so missing ones leave the ints at 0 and the list
 * null. getResult and setResult bridge the generic RestApiResponse accessors to the typed Result,
 * and setResult casts, so passing any other type throws ClassCastException.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.RestApiResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class InventoriesResponse extends RestApiResponse {

    @Element(required = false)
    private Result result;

    public Result getResultData() {
        return result;
    }

    public void setResultData(Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        return this.getResultData();
    }

    @Override
    public void setResult(Object result) {
        this.setResultData((Result) result);
    }

    @Root
    public static class Result {

        @Element(required = false)
        private int start;

        @Element(required = false)
        private int display;

        @Element(required = false)
        private int totalCount;

        /**
         * Stays null when the response has no inventories element, so callers must check before
         * iterating.
         */
        @ElementList(required = false)
        private List<Inventory> inventories;

        public List<Inventory> getInventories() {
            return inventories;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setInventories(List<Inventory> inventories) {
            this.inventories = inventories;
        }

    }
}
