/*
 * Simple XML root that holds the liked entries; when the list element is missing, the field stays
 * null and getEntries returns null.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.MyLike;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class MyTabLikeResult {

    @ElementList(required = false)
    private ArrayList<MyLike> entries;

    public ArrayList<MyLike> getEntries() {
        return entries;
    }
}
