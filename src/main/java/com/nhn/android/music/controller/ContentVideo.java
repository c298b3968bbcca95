/*
 * Binds a video entry from an XML response through Simple XML annotations. Every element is
 * optional, so a missing element leaves its field, and the matching getter's result, null.
 */
package com.nhn.android.music.controller;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ContentVideo {

    @Element(required = false)
    private String sid;
    public String getSid() { return sid; }

    @Element(required = false)
    private String nmvVid;
    public String getNmvVid() { return nmvVid; }

    @Element(required = false)
    private String contentPlayUrl;
    public String getContentPlayUrl() { return contentPlayUrl; }

    @Element(required = false)
    private String playTime;
    public String getPlayTime() { return playTime; }

    /**
     * This field is read from the XML element named sourceTypeCd, not sourceType.
     */
    @Element(name = "sourceTypeCd", required = false)
    private String sourceType;
    public String getSourceType() { return sourceType; }
}
