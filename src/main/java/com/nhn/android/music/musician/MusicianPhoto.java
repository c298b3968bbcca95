/*
 * Maps one photo element, keeping only its optional original image URL; unknown tags are ignored.
 */
package com.nhn.android.music.musician;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One photo of a musician.
 */
@Root(strict = false)
public class MusicianPhoto {
    @Element(required = false)
    private String originalImageUrl;

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }
}
