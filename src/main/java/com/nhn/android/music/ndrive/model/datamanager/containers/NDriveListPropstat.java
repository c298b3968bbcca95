/*
 * Simple XML mapping of one propstat element with an href and a prop child; unknown elements are
 * skipped.
 */
package com.nhn.android.music.ndrive.model.datamanager.containers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of the cloud music list: the path of the file or folder and its properties.
 */
@Root(name = "propstat", strict = false)
public class NDriveListPropstat {

    @Element(required = false)
    private String href;

    /**
     * Optional, so an entry without a prop element has a null Prop, and callers must check for it.
     */
    @Element(required = false)
    private Prop prop;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }
}
