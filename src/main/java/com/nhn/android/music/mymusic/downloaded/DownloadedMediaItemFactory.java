/*
 * Picks the MediaItemData subclass for a type string. "ALBUM" and "ARTIST" get their own classes,
 * and any other value gets track data.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.mymusic.local.MediaItemData;

public class DownloadedMediaItemFactory {
    public static MediaItemData createByType(String type) {
        switch (type) {
            case "ALBUM":
                return new DownloadedMediaItemAlbumData();
            case "ARTIST":
                return new DownloadedMediaItemArtistData();
        }

        return new DownloadedMediaItemTrackData();
    }
}
