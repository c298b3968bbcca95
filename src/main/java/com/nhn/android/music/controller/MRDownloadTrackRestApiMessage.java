/*
 * Holds the parsed response to a download request whose Result carries a track, its source, a
 * dialog and a next-action string instead of auth and URL fields. As in
 * DownloadTrackRestApiMessage, the Object-typed getResult and setResult delegate to the typed
 * accessors, which share one optional field.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.NaverSource;
import com.nhn.android.music.model.entry.Track;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MRDownloadTrackRestApiMessage extends ApiMessageResponse {
    /**
     * This stays null when the response has no result element.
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
        private NaverDialog dialog;
        public NaverDialog getDialog() {
            return dialog;
        }

        /**
         * nextAction is kept as raw text, and no value is checked here.
         */
        @Element(required = false)
        private String nextAction;
        public String getNextAction() {
            return nextAction;
        }

        @Override
        public String toString() {
            // Only nextAction, the one String field, is quoted; track, source and dialog print
            // through their own toString, and any null prints as the text null.
            final StringBuffer sb = new StringBuffer("Result{");
            sb.append("track=").append(track);
            sb.append(", source=").append(source);
            sb.append(", dialog=").append(dialog);
            sb.append(", nextAction='").append(nextAction).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
