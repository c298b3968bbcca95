/*
 * Holds a folder's display name and directory path; MediaItemFolderData builds these for its
 * folder list and nothing here changes them afterwards.
 */
package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.model.entry.TrackContainer;

public class FolderItem implements TrackContainer {

    private String name;

    private String path;

    public FolderItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

}
