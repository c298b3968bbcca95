/*
 * XML-mapped status block with an optional apiStatusCode and text; each getter returns null when
 * its element was absent.
 */
package com.nhn.android.music.api.rest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class RestApiMessage {

    @Element(required = false)
    private String apiStatusCode;

    @Element(required = false)
    private String text;

    public String getApiStatusCode() {
        return apiStatusCode;
    }

    public String getText() {
        return text;
    }
}
