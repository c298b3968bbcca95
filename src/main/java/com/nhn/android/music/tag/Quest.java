/*
 * Simple XML binding with a non-strict root, so unknown elements are ignored and imageUrl stays
 * null when absent.
 */
package com.nhn.android.music.tag;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A quest entry of the tag home; only its image is shown.
 */
@Root(strict = false)
public class Quest {
    @Element(required = false)
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
