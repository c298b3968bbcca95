/*
 * Maps a type string to a new, empty MediaItemData subclass; TRACK and every unrecognised type
 * yield track data.
 */
package com.nhn.android.music.mymusic.local;

public class MediaItemDataFactory {


    public static MediaItemData createByType(String type) {

        // A null type throws NullPointerException, because a switch on a String calls hashCode on
        // it.
        switch (type) {
            case "ALBUM":
                return new MediaItemAlbumData();
            case "ARTIST":
                return new MediaItemArtistData();
            case "FOLDER":
                return new MediaItemFolderData();
            case "TRACK":
            default:
                return new MediaItemTrackData();
        }
    }
}
