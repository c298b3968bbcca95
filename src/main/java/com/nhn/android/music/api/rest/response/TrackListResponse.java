package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

/**
 * Track list response that also exposes its tracks through ItemListSource for the converters.
 */
public class TrackListResponse extends RestApiResponse implements ItemListSource<Track> {
    /**
     * Optional in the XML, so the result is null when the server omits it.
     */
    @Element(required = false)
    private TrackListResponse$Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    @Override
    public void setResult(Object result) {
        // Throws ClassCastException for any other type. Null passes through.
        setTypedResult((TrackListResponse$Result) result);
    }

    public void setTypedResult(TrackListResponse$Result result) {
        this.result = result;
    }

    public TrackListResponse$Result getTypedResult() {
        return result;
    }

    @Override
    public List<Track> getItems() {
        if (result == null) {
            return new ArrayList<Track>();
        }
        return result.getTracks();
    }

    /**
     * Gives a response with count 0 and an empty track list, so getItems does not fail.
     */
    public static TrackListResponse emptyInstance() {
        TrackListResponse response = new TrackListResponse();
        response.setTypedResult(new TrackListResponse$Result());
        return response;
    }
}
