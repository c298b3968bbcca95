/*
 * Groups tracks by the directory of their localMusicUrl under keys FOLDER|<dir>, and lists each
 * directory as a FolderItem named after its parent directory segment. Tracks whose path is empty
 * or has no slash are not added to any group.
 */
package com.nhn.android.music.mymusic.local;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MediaItemFolderData extends MediaItemData<FolderItem, Track> {

    private static final String TYPE = "FOLDER";

    @Override
    public void add(Track item) {
        String path = getPath(item.getStringValue("localMusicUrl"));
        if (!TextUtils.isEmpty(path)) {
            addList(generateKey(TYPE, path), item);
        }
    }

    /**
     * Cuts at the last slash, e.g. "/sdcard/Music/a.mp3" gives "/sdcard/Music"; returns null when
     * there is no slash.
     */
    private String getPath(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            return path.substring(0, path.lastIndexOf("/"));
        }
        return null;
    }

    /**
     * Returns the second-to-last segment, the file's parent directory: "/sdcard/Music/a.mp3"
     * splits into "", sdcard, Music, a.mp3 and gives Music.
     */
    private String getLastSegment(String path) {
        String[] segments = TextUtils.split(path, "/");
        if (segments != null && segments.length > 1) {
            return segments[segments.length - 2];
        }
        return null;
    }

    @Override
    public List<FolderItem> getList() {
        List<FolderItem> folders = new ArrayList<>();
        Set<String> keys = keySet();
        for (String key : keys) {
            if (key.startsWith(TYPE)) {
                List<Track> tracks = get(key);
                if (tracks.size() == 0) {
                    continue;
                }
                Track track = tracks.get(0);
                // Groups whose first track has no album are left out of the list.
                if (track.getAlbum() == null) {
                    continue;
                }
                String localMusicUrl = track.getStringValue("localMusicUrl");
                String folderName = getLastSegment(localMusicUrl);
                String filePath = getPath(localMusicUrl);
                if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(filePath)) {
                    folders.add(new FolderItem(folderName, filePath));
                }
            }
        }
        return folders;
    }

    @Override
    public List<Track> getTrackList(String key) {
        return get(generateKey(TYPE, key));
    }
}
