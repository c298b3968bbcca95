/*
 * Maps a streaming-video API response whose result element holds a play type, a play URL, logging
 * values, a favorite flag and an optional NaverDialog. It plugs into ApiMessageResponse with
 * Result as its type parameter, so getResult and setResult work on that type directly, without
 * casts.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NaverStreamingVideoResponse extends ApiMessageResponse<NaverStreamingVideoResponse.Result> {

    @Element(required = false)
    private Result result;

    /**
     * Play-type strings offered for comparison; nothing in this class compares against them.
     */
    public static final String AUTH_TYPE_ALL_PLAY = "ALL_PLAY";

    public static final String AUTH_TYPE_NOT_PLAY = "NOT_PLAY";


    public NaverStreamingVideoResponse() {
    }

    /**
     * Returns null when the response had no result element, a case that toString handles.
     */
    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Describes the result as null when the response has no result element.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        if (result == null) {
            return "+++++++++++++ Streaming Video +++++++++++++\nresult : null";
        }
        buffer.append("+++++++++++++ Streaming Video +++++++++++++")
                .append("\nplayType : " + result.getPlayType())
                .append("\nplayUrl : " + result.videoPlayUrl)
                .append("\nlogToken : " + result.logToken)
                .append("\nlogInfo : " + result.logInfo)
                .append("\nfavorite : " + result.isFavorite);
        return buffer.toString();
    }

    /**
     * Filled only by Simple XML, since it has no setters; the outer toString reads its
     * package-private fields directly.
     */
    @Root
    public static class Result {

        @Element(required = false)
        private String playType;

        @Element(required = false)
        String videoPlayUrl;

        @Element(required = false)
        String logInfo;

        @Element(required = false)
        String logToken;

        @Element(required = false)
        boolean isFavorite;

        /**
         * Nested dialog description; null when the element is absent.
         */
        @Element(required = false)
        private NaverDialog dialog;

        public boolean isFavorite() {
            return isFavorite;
        }

        public String getPlayType() {
            return playType;
        }

        public String getVideoPlayUrl() {
            return videoPlayUrl;
        }

        public NaverDialog getDialog() {
            return dialog;
        }

        public String getLogToken() {
            return logToken;
        }

        public String getLogInfo() {
            return logInfo;
        }
    }

}
