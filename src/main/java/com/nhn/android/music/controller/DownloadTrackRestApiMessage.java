/*
 * Holds the parsed response to a track download request. Its optional Result carries the track,
 * its source, an authorization code and type, an error message and a download URL. getResult and
 * setResult let the base ApiMessageResponse handle the payload as a plain Object, while callers
 * use getResultData and setResultData; both pairs read and write the same field.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.NaverSource;
import com.nhn.android.music.model.entry.Track;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class DownloadTrackRestApiMessage extends ApiMessageResponse {

    /**
     * The element is optional, so a response without a result element leaves this null and both
     * getters return null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getResultData();
    }

    @Override
    public void setResult(Object result) {
        // A value that is not a Result throws ClassCastException.
        setResultData((Result)result);
    }

    public Result getResultData() {
        return result;
    }

    public void setResultData(Result result) {
        this.result = result;
    }

    /**
     * Each element is optional, so any combination of these fields may be null after parsing.
     */
    @Root
    public static class Result {
        @Element(required = false)
        private Track track;
        public Track getTrack() {
            return track;
        }

        @Element(required = false)
        private NaverSource source;
        public NaverSource getSource() {
            return source;
        }

        @Element(required = false)
        private String authCode;
        public String getAuthCode() {
            return authCode;
        }

        @Element(required = false)
        private String authType;
        public String getAuthType() {
            return authType;
        }

        @Element(required = false)
        private String errorMessage;
        public String getErrorMessage() {
            return errorMessage;
        }

        @Element(required = false)
        private String trackDownloadUrl;
        public String getTrackDownloadUrl() { return trackDownloadUrl; }

        @Override
        public String toString() {
            // Builds a debug string in which the string fields are single-quoted and nulls print
            // as the text null. For example, a missing authCode gives authCode='null', while track
            // and source use their own toString.
            final StringBuffer sb = new StringBuffer("Result{");
            sb.append("track=").append(track);
            sb.append(", source=").append(source);
            sb.append(", authCode='").append(authCode).append('\'');
            sb.append(", authType='").append(authType).append('\'');
            sb.append(", errorMessage='").append(errorMessage).append('\'');
            sb.append(", trackDownloadUrl='").append(trackDownloadUrl).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
