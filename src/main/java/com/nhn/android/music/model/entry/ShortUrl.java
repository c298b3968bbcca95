/*
 * Maps the short URL response with Simple XML: code and message sit directly under the root, while
 * url and orgUrl sit one level deeper.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Response of the short URL API: the result code and message, and the short URL made for the
 * original one. A failed request leaves url null.
 */
@Root(name = "result", strict = false)
public class ShortUrl {

    @Element(required = false)
    private String code;

    @Element(required = false)
    private String message;

    @Path("result")
    @Element(required = false)
    private String url;

    @Path("result")
    @Element(required = false)
    private String orgUrl;

    /**
     * The code is kept as a string and is not interpreted here.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getOrgUrl() {
        return orgUrl;
    }
}
