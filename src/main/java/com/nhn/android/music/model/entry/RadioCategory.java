/*
 * Maps a category element into its name and the list of radio stations in its radioStationList
 * element.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "category")
public class RadioCategory {

    @Element(required = false)
    public String categoryName;

    /**
     * Starts as an empty list; getList returns this same list, not a copy.
     */
    @ElementList(name = "radioStationList", required = false)
    public ArrayList<RadioStation> mRadioStationList = new ArrayList<RadioStation>();

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<RadioStation> getList() {
        return mRadioStationList;
    }
}
