package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.Right;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * All elements are optional; absent counts read as 0 and an absent rightList stays null, not
 * empty.
 */
@Root
public class MusicCartDownloadRightInfoResponse$Result {

    @Element(required = false)
    private int restCountSum;

    @ElementList(required = false)
    private ArrayList<Right> rightList;


    @Element(required = false)
    private int rightCount;

    public int getRestCountSum() {
        return restCountSum;
    }

    public ArrayList<Right> getRightList() {
        return rightList;
    }
}
