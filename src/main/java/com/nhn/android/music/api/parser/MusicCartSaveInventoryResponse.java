/*
 * Simple XML binding for the reply to saving cart items. The result can carry a next action, a
 * dialog, a remaining-count total, track ids split into ticket and free lists, an auth code and an
 * error message. Every element is optional, so object getters may return null and the count
 * returns 0 when absent.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.NaverDialog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MusicCartSaveInventoryResponse extends ApiMessageResponse{

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getSaveInventoryResult();
    }

    @Override
    public void setResult(Object result) {
        setSaveInventoryResult((Result) result);
    }

    public Result getSaveInventoryResult() {
        return result;
    }

    public void setSaveInventoryResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        /**
         * Kept as raw text; values are not checked here.
         */
        @Element(required = false)
        private String nextAction;

        @Element(required = false)
        private NaverDialog dialog;

        /**
         * 0 when the element is absent, which looks the same as a real zero.
         */
        @Element(required = false)
        private int restCountSum;

        /**
         * Track ids are bound as Integer values, and each list is null when its element is
         * missing.
         */
        @ElementList(required = false)
        private ArrayList<Integer> trackIdListWithTicket;

        @ElementList(required = false)
        private ArrayList<Integer> trackIdListWithFree;

        @Element(required = false)
        private String authCode;

        /**
         * Read from inside the result element itself, so it is separate from any error fields on
         * the enclosing response.
         */
        @Element(required = false)
        private String errorMessage;

        public int getRestCountSum() {
            return restCountSum;
        }

        public String getNextAction() {
            return nextAction;
        }

        public NaverDialog getDialog() {
            return dialog;
        }

        public ArrayList<Integer> getTrackIdListWithTicket() {
            return trackIdListWithTicket;
        }

        public ArrayList<Integer> getTrackIdListWithFree() {
            return trackIdListWithFree;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

    }
}
