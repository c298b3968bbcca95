/*
 * Simple XML binding for a lyrics response whose result element carries a track id, a sync flag
 * and the lyric text. toLyrics turns that result into a Lyrics model. The generic getResult and
 * setResult delegate to typed accessors, and setResult casts, so passing anything other than a
 * LyricsResponse.Result throws ClassCastException.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.LyricsBuilder;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class LyricsResponse extends ApiMessageResponse {

    /**
     * Optional, so a response without a result element deserialises with null here, and toLyrics
     * then returns null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getLyricsResult();
    }

    @Override
    public void setResult(Object result) {
        setLyricsResult((Result) result);
    }

    public Result getLyricsResult() {
        return result;
    }

    public void setLyricsResult(Result lyricsResponseResult) {
        result = lyricsResponseResult;
    }

    public Lyrics toLyrics() {
        Result r = getLyricsResult();
        if (r == null) {
            return null;
        }
        // The lyric text becomes the timed text whether or not it is synced. isSyncLyric stays
        // false when its element is absent.
        return new LyricsBuilder().setTimedText(r.getLyric()).setSynced(r.isSyncLyric())
                .build();
    }

    @Root
    public static class Result {

        @Element(required = false)
        private String trackId;

        @Element(required = false)
        private boolean isSyncLyric;

        @Element(required = false)
        private String lyric;

        public String getTrackId() {
            return trackId;
        }

        public boolean isSyncLyric() {
            return isSyncLyric;
        }

        public String getLyric() {
            return lyric;
        }
    }
}
