/*
 * Result of LyricsBuilder.build: the plain and timed text as given, the synced flag, and the
 * parsed lines.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;

/**
 * Lyric Model
 * plainText(String) : 텍스트 형태
 * timedText(String) : timedText(String) 시간형태
 * lines(ArrayList) : 동기화되는 가사라인
 */
public class Lyrics {
    public final ArrayList<LyricLine> lines;
    public final String plainText;
    public final String timedText;
    public final boolean synced;

    /**
     * lines stays null unless build parsed non-empty timed text with synced set.
     */
    Lyrics(LyricsBuilder builder) {
        this.lines = builder.lines;
        this.plainText = builder.plainText;
        this.timedText = builder.timedText;
        this.synced = builder.synced;
    }

    static class Empty {
    }
}
