/*
 * Maps an XML Result element and its optional Code value, which callers can compare with SUCCESS.
 */
package com.nhn.android.music.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Result", strict = false)
public class VideoPlayCount {
    public static final int SUCCESS = 0;

    /**
     * Parsing is optional and non-strict: with no Code element the field stays 0, which equals
     * SUCCESS.
     */
    @Element(name = "Code", required = false)
    private int code;

    public int getCode() {
        return code;
    }


}
