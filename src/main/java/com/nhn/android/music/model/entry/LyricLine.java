/*
 * One parsed lyric line: truncated time, running character offset, and text.
 */
package com.nhn.android.music.model.entry;

public class LyricLine {
    public int time;
    public int index;
    public String text;
}
