/*
 * Parses the station lists returned by start, seed list, played-track reset and recent-station
 * calls. The result element may be absent, but its list getter never returns null.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.RadioStation;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class RadioStationListResponse extends ApiMessageResponse {

    @Root
    public static class Result {
        @ElementList(required = false)
        private List<RadioStation> radioStationList;

        public List<RadioStation> getRadioStationList() {
            // A missing list yields a new empty ArrayList on each call, so items added to it are
            // not kept.
            return radioStationList != null ? radioStationList : new ArrayList<RadioStation>();
        }
    }

    @Element(required = false)
    private Result result;

    /**
     * This returns null when the result element is absent, so callers must check it before calling
     * getRadioStationList.
     */
    public Result getStationListResult() {
        return result;
    }

    public void setStationListResult(Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        return getStationListResult();
    }

    @Override
    public void setResult(Object result) {
        setStationListResult((Result) result);
    }

}
