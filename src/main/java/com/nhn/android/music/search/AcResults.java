/*
 * Simple XML model of autocomplete keywords; strict = false skips elements that are not mapped
 * here.
 */
package com.nhn.android.music.search;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Autocomplete keywords, grouped by what they match.
 */
@Root(strict = false)
public class AcResults {
    /**
     * Both lists read acResult entries, and an absent list stays null rather than empty.
     */
    @ElementList(required = false, entry = "acResult")
    private List<String> albumAcResults;

    @ElementList(required = false, entry = "acResult")
    private List<String> tagAcResults;

    public List<String> getAlbumAcResults() {
        return albumAcResults;
    }

    public List<String> getTagAcResults() {
        return tagAcResults;
    }
}
