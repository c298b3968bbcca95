package com.nhn.android.music.api.parser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The tab element is optional and stays null when absent.
 */
@Root
public class MusicCartTabResponse$Result {

    @Element(required = false)
    private String tab;

    public String getTab() {
        return tab;
    }
}
