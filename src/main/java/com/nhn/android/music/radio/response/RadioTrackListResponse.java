/*
 * Holds the parsed next-track reply together with a local ended flag. The track list comes from
 * the XML, while the flag is set only in code.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.RadioTrack;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 라디오 트랙 응답
 */
public class RadioTrackListResponse extends ApiMessageResponse {

    /**
     * The flag has no XML annotation, so parsing leaves it false and only markEnded sets it.
     */
    private boolean ended;

    @Root
    public static class Result {
        @ElementList(required = false)
        private List<RadioTrack> trackList;
    
        /**
         * Returns null when the trackList element is missing.
         */
        public List<RadioTrack> getTrackList() {
            return trackList;
        }
        
    }
    
    @Element(required = false)
    private Result result;
    
    public Result getTrackListResult() {
        return result;
    }
    
    /**
     * Once set, the flag stays true, since no method clears it.
     */
    public void markEnded() {
        this.ended = true;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setTrackListResult(Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        return getTrackListResult();
    }

    @Override
    public void setResult(Object result) {
        setTrackListResult((Result) result);
    }
    
}
