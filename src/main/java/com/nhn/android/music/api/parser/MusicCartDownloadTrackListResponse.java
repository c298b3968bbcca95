package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.DownloadMp3Track;

import java.util.List;

import org.simpleframework.xml.Element;

/**
 * Exposes the parsed track list as an item source for list consumers.
 */
public class MusicCartDownloadTrackListResponse extends ApiMessageResponse
        implements ItemListSource<DownloadMp3Track> {

    @Element(required = false)
    private MusicCartDownloadTrackListResponse$Result result;

    @Override
    public Object getResult() {
        return getTrackListResult();
    }

    @Override
    public void setResult(Object result) {
        setTrackListResult((MusicCartDownloadTrackListResponse$Result) result);
    }

    public MusicCartDownloadTrackListResponse$Result getTrackListResult() {
        return result;
    }

    public void setTrackListResult(MusicCartDownloadTrackListResponse$Result result) {
        this.result = result;
    }

    /**
     * Null when either the result or its trackList element was absent; callers cannot assume an
     * empty list.
     */
    @Override
    public List<DownloadMp3Track> getItems() {
        return result != null ? result.getTrackList() : null;
    }
}
