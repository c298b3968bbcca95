/*
 * Gathers plain text, timed text and a synced flag; build parses the timed text into LyricLine
 * entries only when the text is non-empty and synced is true, then creates a Lyrics from the
 * builder's fields. Newlines are removed first and the text is split on '#' into time|text
 * entries; entries containing '@' are dropped.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LyricsBuilder {
    /**
     *  일반형태
     */
    String plainText;

    /**
     * 시간형태
     */
    String timedText;

    ArrayList<LyricLine> lines;

    private static final Character separator = '|';

    boolean synced;

    public LyricsBuilder() {
    }

    public LyricsBuilder setTimedText(String timedText) {
        this.timedText = timedText;
        return this;
    }

    public LyricsBuilder setPlainText(String plainText) {
        this.plainText = plainText;
        return this;
    }

    public LyricsBuilder setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * 가사라인을 파싱해서 동기화라인별로 매핑
     */
    private void parseLines(String text) {
        // Example: "#12.5|Hello#15|World" yields (time 12, index 0, "Hello") and (time 15, index
        // 5, "World"); a non-numeric time throws, build logs it, and the lines parsed so far are
        // kept.
        lines = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(text, "#");
        int index = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int separatorIndex = token.indexOf(separator) + 1;
            // Entries with no separator are skipped and do not advance the index.
            if (separatorIndex < 1)
                continue;

            if (token.contains("@"))
                continue;

            String secs = token.substring(0, separatorIndex - 1);
            String lyrics = token.substring(separatorIndex);

            int time = (int) Float.valueOf(secs).floatValue();
            LyricLine line = new LyricLine();
            line.time = time;
            line.text = lyrics;
            line.index = index;
            lines.add(line);
            index += lyrics.length();
        }
    }

    /**
     * Lyrics builder function
     * @return Lyrics
     */
    public Lyrics build() {
        if (TextUtils.isEmpty(timedText) == false && this.synced) {
            try {
                String lyrics = timedText.replaceAll("\n", "");
                parseLines(lyrics);
            } catch (Exception e) {
                Logger2.error("Lyrics", "" + e.getMessage());
            }
        }
        return new Lyrics(this);
    }
}
