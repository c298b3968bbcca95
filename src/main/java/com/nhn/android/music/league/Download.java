/*
 * Simple XML holder of a flag and an optional url; a missing right element leaves the flag false
 * by Java default.
 */
package com.nhn.android.music.league;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Download right of one league content: whether the user may download it and from where.
 */
@Root(strict = false)
public class Download {
    @Element(required = false)
    private boolean right;

    @Element(required = false)
    private String url;

    public boolean isRight() {
        return right;
    }

    public String getUrl() {
        return url;
    }
}
