/*
 * Holds one immutable lookup outcome: a type code and optional content, both copied from a
 * ContentResultBuilder when it is built. The lyric accessors apply only when the content is a
 * Lyrics instance and return null otherwise, so callers can ask any result for them without
 * checking the content type first.
 */
package com.nhn.android.music.controller;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.model.entry.Lyrics;

import java.util.List;

/**
 * Cached result of a content (lyrics) lookup: the type (1 found, 2 none, 3 request failed) and the
 * content found. For lyrics, the tracks are the synced lines and the title is the lyric text.
 */
public class ContentResult<T> {

    private final int type;

    private final T content;

    ContentResult(ContentResultBuilder<T> builder) {
        this.type = builder.type;
        this.content = builder.content;
    }

    public int getType() {
        return type;
    }

    public T getContent() {
        return content;
    }

    public boolean hasContent() {
        return content != null;
    }

    /** True for any lyric with content, synced or plain. */
    public boolean hasPlayableTracks() {
        // Non-empty text from getTitle is enough here; the synced lines are never looked at, so
        // this is true even when getTracks returns null or an empty list.
        return content instanceof Lyrics && !TextUtils.isEmpty(getTitle());
    }

    public List<LyricLine> getTracks() {
        return content instanceof Lyrics ? ((Lyrics) content).lines : null;
    }

    /**
     * The lyric text: the plain text, or else the text as stored (unsynced lyrics keep it there).
     */
    public String getTitle() {
        if (!(content instanceof Lyrics)) {
            return null;
        }
        Lyrics lyrics = (Lyrics) content;
        // Only null falls through: an empty plainText is returned as "" and timedText is not
        // consulted.
        return lyrics.plainText != null ? lyrics.plainText : lyrics.timedText;
    }
}
