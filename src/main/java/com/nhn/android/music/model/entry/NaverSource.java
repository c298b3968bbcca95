/*
 * Maps the source element of a download result with Simple XML. strict = false makes the parser
 * skip tags it does not know, and every element is optional, so a sparse response still parses and
 * leaves the missing fields null.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Source block of a download result: the music type of the file served (e.g. "MP3_320"), which
 * becomes the downloaded track's bitrate, the file's URL, its build date and file name.
 */
@Root(name = "source", strict = false)
public class NaverSource {

    /**
     * Kept as the raw type string; nothing here parses it.
     */
    @Element(required = false)
    private String type;

    @Element(required = false)
    private String url;

    @Element(required = false)
    private String buildDate;

    @Element(required = false)
    private String fileName;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The URL is included in full, so log lines that use this carry the download address.
     */
    @Override
    public String toString() {
        return "NaverSource{type='" + type + "', url='" + url + "', buildDate='" + buildDate + "', fileName='" + fileName + "'}";
    }
}
