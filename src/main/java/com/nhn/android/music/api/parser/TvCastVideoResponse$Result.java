package com.nhn.android.music.api.parser;

import com.nhn.android.music.controller.ContentVideo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * contentVideo is optional and stays null when the response omits it.
 */
@Root
public class TvCastVideoResponse$Result {

    @Element(required = false)
    private ContentVideo contentVideo;

    public ContentVideo getContentVideo() {
        return contentVideo;
    }

}
