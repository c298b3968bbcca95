package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.MRDownloadTrack;

import java.util.List;

import org.simpleframework.xml.Element;

/**
 * Same shape as the regular download track list response, but typed to MR download tracks.
 */
public class MusicCartMrDownloadTrackListResponse extends ApiMessageResponse
            implements ItemListSource<MRDownloadTrack> {

    @Element(required = false)
    private MusicCartMrDownloadTrackListResponse$Result result;

    @Override
    public Object getResult() {
        return getMrTrackListResult();
    }

    @Override
    public void setResult(Object result) {
        setMrTrackListResult((MusicCartMrDownloadTrackListResponse$Result) result);
    }

    public MusicCartMrDownloadTrackListResponse$Result getMrTrackListResult() {
        return result;
    }

    public void setMrTrackListResult(MusicCartMrDownloadTrackListResponse$Result result) {
        this.result = result;
    }

    /**
     * Null when either the result or its trackList element was absent; callers cannot assume an
     * empty list.
     */
    @Override
    public List<MRDownloadTrack> getItems() {
        return result != null ? result.getTrackList() : null;
    }
}
