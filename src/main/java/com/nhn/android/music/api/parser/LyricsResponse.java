package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.LyricsBuilder;

import org.simpleframework.xml.Element;

/**
 * Response wrapper whose optional result element is mapped by Simple XML; a missing result leaves
 * the field null rather than failing the parse.
 */
public class LyricsResponse extends ApiMessageResponse {

    @Element(required = false)
    private LyricsResponse$Result result;

    @Override
    public Object getResult() {
        return getLyricsResult();
    }

    @Override
    public void setResult(Object result) {
        setLyricsResult((LyricsResponse$Result) result);
    }

    public LyricsResponse$Result getLyricsResult() {
        return result;
    }

    public void setLyricsResult(LyricsResponse$Result lyricsResponseResult) {
        result = lyricsResponseResult;
    }

    /**
     * Returns null when the response carried no result, so callers must check before use.
     */
    public Lyrics toLyrics() {
        LyricsResponse$Result r = getLyricsResult();
        if (r == null) {
            return null;
        }
        return new LyricsBuilder().setTimedText(r.getLyric()).setSynced(r.isSyncLyric())
                .build();
    }
}
