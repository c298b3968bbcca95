/*
 * XML-mapped error element with optional code and msg children; either getter returns null when
 * its element was absent.
 */
package com.nhn.android.music.api.rest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ApiMessageError {

    @Element(required = false)
    private String code;

    @Element(required = false)
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
